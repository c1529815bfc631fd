/*
 * Fixed composable slots for a dialog about removing a shipping address: a localized title and
 * description for column-scoped areas, and cancel and yes labels for row-scoped button content.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneDialogDesc
import com.prirotec.android.core.ui.common.JaneDialogTitle

val removeShippingAddressTitle: @Composable ColumnScope.() -> Unit = {
    JaneDialogTitle(stringResource(R.string.remove_shipping_address))
}

val removeShippingAddressDesc: @Composable ColumnScope.() -> Unit = {
    JaneDialogDesc(text = stringResource(R.string.remove_shipping_address_content))
}

/**
 * These button labels use the default text style, unlike the menu labels, which pass body1.
 */
val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

val yesButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.yes))
}
