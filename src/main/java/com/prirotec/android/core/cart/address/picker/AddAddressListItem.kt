/*
 * Renders a full-width "add shipping address" row: an outer Box centers a fixed-width column that
 * frames a label and a plus icon between two dividers. AddAddressListItem wraps AddAddressItem,
 * adding a test tag and a click handler, while AddAddressItem only draws the row and takes
 * whatever modifier it is given.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

@Composable
fun AddAddressListItem(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The caller's modifier goes on this Box, not on the item, so the item's width stays capped at
    // Dimens.tabletMaxWidth and sits centered on wider screens.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter,
    ) {
        AddAddressItem(
            modifier = Modifier
                .testTag("addressPickerAddNew")
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .width(Dimens.tabletMaxWidth),
        )
    }
}

@Composable
fun AddAddressItem(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This divider and the one after the Row frame the item top and bottom.
        Divider(color = JaneColors.gray4)
        Row(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = Dimens.spacing6,
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.add_shipping_address),
                style = JaneTypo.body1_Medium,
                color = JaneColors.tertiary,
                modifier = Modifier.weight(1f),
            )
            Icon(
                painter = painterResource(R.drawable.ic_plus),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = Dimens.spacing2),
                tint = JaneColors.colorControlNormal,
            )
        }
        Divider(color = JaneColors.gray4)
    }
}
