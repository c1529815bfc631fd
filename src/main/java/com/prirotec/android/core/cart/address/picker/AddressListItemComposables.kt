/*
 * Reusable composable lambdas for an address list item: three menu labels that show localized
 * strings in the theme's body1 text style, plus previews that build an item from a fixed sample
 * address.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAddress

/**
 * Typed as a RowScope extension, so it can be passed wherever a row-scoped content lambda is
 * expected.
 */
val removeMenuItemText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.remove), style = MaterialTheme.typography.body1)
}

val editAddressMenuItemText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.edit_address), style = MaterialTheme.typography.body1)
}

val setAsDefaultMenuItemText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.set_as_default), style = MaterialTheme.typography.body1)
}

/**
 * The sample item passes both isDefault and hasMultiple as true, by argument position.
 */
val addressListItemPreview = @Composable {
    AddressListItem(
        UiAddressItem(DtoAddress(
            firstName = "First",
            lastName = "Last",
            streetAddress = "Address 1",
            extendedAddress = "address 2",
            region = "UT",
            locality = "City",
            postalCode = "123421"
        ), true, true)
    )
}

/**
 * Wrapping the preview in a Material Surface gives it the theme's surface background.
 */
private val addressListItemSurfacePreview = @Composable {
    Surface(content = addressListItemPreview)
}
