/*
 * Renders the "add new" section of the cart's payment picker: a heading, then one tappable row
 * each for credit card, Venmo and PayPal, separated by dividers. AddPaymentsListItem centres
 * AddPayments at the tablet width inside a full-width box. AddPayments stacks the rows, and each
 * AddPaymentsType row passes its own type to the shared onAddPayment callback. When the callback
 * is null, the rows still respond to taps but nothing is reported.
 */
package com.prirotec.android.core.cart.payment.picker

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

@Composable
fun AddPayments(
    modifier: Modifier = Modifier,
    onAddPayment: ((PaymentType) -> Unit)? = null,
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {

    Divider(
        color = JaneColors.gray4
    )

    // The heading semantics let accessibility services jump to this section; its 16dp start inset
    // lines up with the 16dp start padding of each row's image.
    Text(
        text = stringResource(R.string.add_new),
        modifier = Modifier
            .semantics { heading() }
            .padding(
                start = 16.dp,
                top = Dimens.spacing8,
                end = 16.dp,
                bottom = Dimens.spacing2
            )
            .fillMaxWidth(),
        color = JaneColors.textPrimary,
        style = JaneTypo.headline6_Medium,
    )

    Divider(
        color = JaneColors.gray4
    )

    // Rows appear in a fixed order, credit card, Venmo, then PayPal, and a divider sits before and
    // after each one, so the heading and every row are framed.
    AddPaymentsType(
        type = PaymentType.CREDIT_CARD,
        onClick = onAddPayment
    )

    Divider(
        color = JaneColors.gray4
    )

    AddPaymentsType(
        type = PaymentType.VENMO,
        onClick = onAddPayment
    )

    Divider(
        color = JaneColors.gray4
    )

    AddPaymentsType(
        type = PaymentType.PAY_PAL,
        onClick = onAddPayment
    )

    Divider(
        color = JaneColors.gray4
    )

}

@Composable
fun AddPaymentsListItem(
    modifier: Modifier = Modifier,
    onAddPayment: ((PaymentType) -> Unit)? = null,
) = Box(
    modifier = modifier.fillMaxWidth(),
    contentAlignment = Alignment.TopCenter
) {

    // The box fills the width and aligns its child to TopCenter, so on wide screens the list is
    // centred at tabletMaxWidth; the width modifier still respects incoming constraints, so on
    // narrower screens it shrinks to fit.
    AddPayments(
        modifier = Modifier
            .width(Dimens.tabletMaxWidth),
        onAddPayment = onAddPayment
    )
}

@Composable
fun AddPaymentsType(
    type: PaymentType,
    modifier: Modifier = Modifier,
    onClick: ((PaymentType) -> Unit)? = null,
) {
    // Any type other than VENMO or PAY_PAL, including CREDIT_CARD, falls to the credit-card tag.
    // The icon and label choices below use the same else fallback, so an unlisted PaymentType
    // shows as a credit card.
    val testTagName = when (type) {
        PaymentType.VENMO -> "testTagPaymentPickerAddVenmo"
        PaymentType.PAY_PAL -> "testTagPaymentPickerAddPayPal"
        else -> "testTagPaymentPickerAddCC"
    }
    // Because clickable comes before padding, the touch target and ripple include the vertical
    // padding.
    Row(
        modifier = modifier
            .testTag(testTagName)
            .clickable { onClick?.invoke(type) }
            .padding(vertical = Dimens.spacing5)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        Image(
            painter = painterResource(
                when (type) {
                    PaymentType.VENMO -> R.drawable.bt_venmo
                    PaymentType.PAY_PAL -> R.drawable.bt_paypal
                    else -> R.drawable.bt_ic_unknown
                }
            ),
            contentDescription = stringResource(R.string.add_new),
            modifier = Modifier
                .padding(start = 16.dp)
                .height(40.dp)
        )

        // weight(1f) lets the label take the remaining row width, which pushes the plus icon to
        // the end edge; the inner vertical padding applies within that weighted slot.
        Text(
            text = stringResource(
                when (type) {
                    PaymentType.VENMO -> R.string.venmo
                    PaymentType.PAY_PAL -> R.string.paypal
                    else -> R.string.credit_card
                }
            ),
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1.0f)
                .padding(vertical = 4.dp),
            color = JaneColors.textPrimary,
            style = JaneTypo.body1_Medium
        )

        // A null contentDescription marks the plus as decorative, since the tap is handled by the
        // whole row.
        Icon(
            painter = painterResource(R.drawable.ic_plus),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = Dimens.spacing6),
            tint = JaneColors.colorControlNormal
        )
    }
}
