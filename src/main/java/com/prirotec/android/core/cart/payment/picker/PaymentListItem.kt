/*
 * Lays out one row of the payment list as a column: a top divider, the label row with an optional
 * overflow menu, an optional default label and a bottom spacer. The label is picked by the
 * method's concrete type. The menu's open state lives in rememberSaveable, so it survives
 * recreation of the screen. Callbacks are optional: a null onClick leaves the row untappable, and
 * the menu appears only when a menu callback is given.
 */
package com.prirotec.android.core.cart.payment.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.data.GooglePay
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoPayPalAccount
import com.prirotec.android.api.services.dto.DtoVenmoAccount
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * One saved payment method: its label, a menu to make it the default or remove it, and the
 * default label when there is more than one method. A tap reports the method's token.
 */
@Composable
fun PaymentListItem(
    item: UiPaymentItem,
    onClick: ((String) -> Unit)? = null,
    onSetAsDefault: ((UiPaymentItem) -> Unit)? = null,
    onRemove: ((UiPaymentItem) -> Unit)? = null,
) {
    val method = item.method
    // The click covers the whole column, divider and spacer included, and reports only the token,
    // not the item.
    val clickModifier = onClick?.let { click -> Modifier.clickable { click(method.paymentToken) } } ?: Modifier
    Column(modifier = Modifier.fillMaxWidth() then clickModifier) {
        Divider(color = JaneColors.gray4)
        Row(
            modifier = Modifier.padding(top = Dimens.spacing6).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // For a card with cardType "X" and lastFour "1234", the label is "X " followed by
            // ending_in filled with 1234. A blank lastFour leaves just the type, and a null
            // cardType uses the credit_card text. Types not listed fall back to the enum name of
            // paymentType.
            val label = when (method) {
                is DtoCcModel -> (method.cardType ?: stringResource(R.string.credit_card)) +
                    (method.lastFour?.takeIf { it.isNotBlank() }?.let { " " + stringResource(R.string.ending_in, it) } ?: "")
                is DtoPayPalAccount -> method.email ?: stringResource(R.string.email)
                is DtoVenmoAccount -> method.username ?: stringResource(R.string.username)
                is GooglePay -> stringResource(R.string.google_pay)
                else -> method.paymentType.name
            }
            // weight(1f) lets the label take the width left over beside the menu button.
            Text(
                text = label,
                color = JaneColors.textPrimary,
                style = MaterialTheme.typography.body1,
                modifier = Modifier.padding(start = 16.dp, end = Dimens.spacing2).weight(1f)
            )
            // The menu is offered only where at least one of its actions is handled.
            if (onSetAsDefault != null || onRemove != null) {
                var showsMenu by rememberSaveable { mutableStateOf(false) }
                IconButton(onClick = { showsMenu = !showsMenu }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_overflow),
                        contentDescription = stringResource(id = R.string.more_options),
                        tint = JaneColors.colorControlNormal
                    )
                    // Because it is declared inside the button's content, the menu is positioned
                    // against the button.
                    DropdownMenu(expanded = showsMenu, onDismissRequest = { showsMenu = false }) {
                        // Set as default is left out for the method that is already the default.
                        if (!item.isDefault) {
                            // Each action closes the menu before calling its callback.
                            DropdownMenuItem(
                                onClick = { showsMenu = false; onSetAsDefault?.invoke(item) },
                                content = itemSetDefaultText
                            )
                        }
                        DropdownMenuItem(
                            onClick = { showsMenu = false; onRemove?.invoke(item) },
                            content = itemRemoveText
                        )
                    }
                }
            }
        }
        // With a single method, the default label is left out.
        if (item.isDefault && item.paymentSize > 1) {
            DefaultLabel(modifier = Modifier.padding(start = 16.dp, top = Dimens.spacing3))
        }
        Spacer(modifier = Modifier.height(Dimens.spacing6))
    }
}
