/*
 * Renders one saved shipping address as a tappable card with an overflow menu offering remove,
 * edit and make-default actions. AddressListItem centres AddressItem in a full-width box, and
 * AddressItem stacks a divider, a three-line address text with the AddressOverflow button beside
 * it, and an optional default badge. Every action is an optional callback that receives the same
 * UiAddressItem, so the caller decides what each action does. The isDefault and hasMultiple flags
 * decide whether the badge or the make-default entry appears, and when there are several addresses
 * exactly one of the two shows.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirotec.android.R
import com.prirotec.android.core.cart.payment.picker.DefaultLabel
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun AddressItem(
    item: UiAddressItem,
    modifier: Modifier = Modifier,
    onClick: ((UiAddressItem) -> Unit)? = null,
    onSetAsDefault: ((UiAddressItem) -> Unit)? = null,
    onRemove: ((UiAddressItem) -> Unit)? = null,
    onEdit: ((UiAddressItem) -> Unit)? = null
) {
    // The same spacing is used as the row's top padding and as the closing spacer's height, so the
    // card has equal space above and below its content.
    val margins = Dimens.spacing6

    val address = item.address
    // The column is made clickable only when onClick is given. With null, the empty Modifier is
    // used, so no ripple or click semantics are added.
    val clickModifier = onClick?.let { click ->
        Modifier.clickable {
            click(item)
        }
    } ?: Modifier

    // The caller's modifier comes first, so the click area covers whatever size it sets, such as
    // the width set by AddressListItem.
    Column(
        modifier = modifier then clickModifier
    ) {

        Divider(
            color = JaneColors.gray4,
            startIndent = 0.dp,
            modifier = Modifier
        )

        Row(
            modifier = Modifier
                .padding(top = margins)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val text = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontSize = MaterialTheme.typography.body1.fontSize,
                        fontWeight = FontWeight.Medium,
                    )
                ) {
                    append(address.shipToName)
                }
                append('\n')
                // A null street becomes an empty middle line, so the name stays on line one and
                // the city line stays on line three.
                append(address.streetAddress ?: "")
                append('\n')
                // Builds the city line, for example locality "Springfield", region "IL" and postal
                // code "62701" give "Springfield, IL 62701".
                append("${address.locality}, ${address.region} ${address.postalCode}")
            }

            // The weight lets the text take all the width left over, which keeps the overflow
            // button pinned to the end of the row.
            Text(
                text = text,
                color = JaneColors.textPrimary,
                style = MaterialTheme.typography.body2.copy(lineHeight = 20.sp),
                modifier = Modifier
                    .padding(start = 16.dp, end = Dimens.spacing2)
                    .weight(1.0f)
            )

            AddressOverflow(
                item = item,
                onSetAsDefault =  onSetAsDefault,
                onRemove = onRemove,
                onEdit = onEdit
            )
        }

        // The badge shows only on the default address and only when there is more than one, so a
        // lone address never shows a badge.
        if (item.isDefault && item.hasMultiple) {
            DefaultLabel(
                modifier = Modifier.padding(start = 16.dp, top = Dimens.spacing3),
            )
        }

        Spacer(modifier = Modifier.height(margins))
    }

}

@Composable
fun AddressListItem(
    item: UiAddressItem,
    modifier: Modifier = Modifier,
    onClick: ((UiAddressItem) -> Unit)? = null,
    onSetAsDefault: ((UiAddressItem) -> Unit)? = null,
    onRemove: ((UiAddressItem) -> Unit)? = null,
    onEdit: ((UiAddressItem) -> Unit)? = null
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The width modifier is clamped by the incoming constraints, so on narrow screens the card
        // fills the width and on wider ones it is centred at tabletMaxWidth.
        AddressItem(
            item = item,
            modifier = Modifier.width(Dimens.tabletMaxWidth),
            onClick = onClick,
            onSetAsDefault = onSetAsDefault,
            onRemove = onRemove,
            onEdit = onEdit
        )
    }
}

@Composable
fun AddressOverflow(
    item: UiAddressItem,
    modifier: Modifier = Modifier,
    onSetAsDefault: ((UiAddressItem) -> Unit)? = null,
    onRemove: ((UiAddressItem) -> Unit)? = null,
    onEdit: ((UiAddressItem) -> Unit)? = null
) {

    // rememberSaveable keeps the menu's open state across configuration changes such as rotation.
    var showsMenu by rememberSaveable { mutableStateOf(false) }

    IconButton(onClick = {
        showsMenu = !showsMenu
    }, modifier = modifier.testTag("testTagAddressPickerMoreBtn")) {
        Icon(
            painter = painterResource(id = R.drawable.ic_overflow),
            contentDescription = stringResource(id = R.string.more_options),
            modifier = Modifier.padding(horizontal = Dimens.spacing6, vertical = Dimens.spacing3),
            tint = JaneColors.colorControlNormal
        )

        // The menu sits inside the button's content, so it is anchored to the icon and shifted
        // 16dp horizontally. Tapping outside it closes it through onDismissRequest.
        DropdownMenu(
            expanded = showsMenu,
            onDismissRequest = { showsMenu = false },
            modifier = Modifier.testTag("testTagAddressPickerDropdown"),
            offset = DpOffset(
                16.dp,
                0.dp
            ),
        ) {
            // Each entry closes the menu before calling its callback, so the menu closes even when
            // that callback is null.
            DropdownMenuItem(
                onClick = {
                    showsMenu = false
                    onRemove?.invoke(item)
                },
            ) {
                Text(text = stringResource(id = R.string.button_remove))
            }

            DropdownMenuItem(
                onClick = {
                    showsMenu = false
                    onEdit?.invoke(item)
                },
            ) {
                Text(text = stringResource(id = R.string.button_edit))
            }

            // This is the opposite of the badge condition: the make-default entry is offered only
            // for a non-default address when others exist.
            if (!item.isDefault && item.hasMultiple) {
                DropdownMenuItem(
                    onClick = {
                        showsMenu = false
                        onSetAsDefault?.invoke(item)
                    },
                ) {
                    Text(text = stringResource(id = R.string.cart_btn_make_default))
                }
            }
        }
    }
}
