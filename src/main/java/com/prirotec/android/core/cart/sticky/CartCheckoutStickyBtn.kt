/*
 * Draws a full-width checkout bar whose button depends on the payment type, with a divider along
 * the top and bottom edges. CartCheckoutStickyBtn picks the Google Pay button for GOOGLE_PAY and
 * the regular button for any other type or null. Both buttons receive the same padded, full-width
 * modifier and click callback.
 */
package com.prirotec.android.core.cart.sticky

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.ButtonMinSize
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun CartCheckoutStickyBtn(
    modifier: Modifier = Modifier,
    type: PaymentType? = null,
    onClick: () -> Unit = {},
) {
    Box(modifier.fillMaxWidth()) {
        // 4.dp times 4 gives 16.dp of padding on every side of the button.
        val padding = 4.dp * 4

        val contentModifier = Modifier
            .padding(padding)
            .fillMaxWidth()

        // A null type is not GOOGLE_PAY, so it falls through to the regular button.
        if (type == PaymentType.GOOGLE_PAY) {
            CheckoutGooglePayBtn(
                modifier = contentModifier,
                onClick = onClick,
            )
        } else {
            CheckoutRegularBtn(
                modifier = contentModifier,
                type = type,
                onClick = onClick,
            )
        }

        // With no alignment this divider sits at the Box's top-start edge; the next one is aligned
        // to the bottom. Both are drawn after the button, so they lie over it.
        Divider(color = JaneColors.gray4)
        Divider(color = JaneColors.gray4, modifier = Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
fun CheckoutGooglePayBtn(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    BaseButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = ButtonMinSize),
    ) {
    }
}

@Composable
fun CheckoutRegularBtn(
    modifier: Modifier = Modifier,
    type: PaymentType? = null,
    onClick: () -> Unit = {},
) {
    BaseButton(
        onClick = onClick,
        modifier = modifier.height(IntrinsicSize.Min),
        contentPadding = PaddingValues(start = Dimens.spacing6, top = 10.dp, end = Dimens.spacing6, bottom = 10.dp)
    ) {
        Text(
            text = stringResource(
                id = R.string.continue_with_klarna
                    .takeIf { type == PaymentType.KLARNA }
                    ?: R.string.layout_checkout_place_order
            ),
        )
    }
}
