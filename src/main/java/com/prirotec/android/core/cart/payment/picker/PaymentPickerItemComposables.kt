/*
 * Holds composable lambdas as top-level values rather than as functions. Two of them have a
 * RowScope receiver, so they can only be invoked inside a row, and each shows a localized label in
 * the theme's body1 style. A preview lambda builds five sample payment methods, wraps each in a
 * UiPaymentItem and draws them one per PaymentListItem. A second preview reuses that same lambda
 * as a Surface's content.
 */
package com.prirotec.android.core.cart.payment.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.prirotec.android.R
import com.prirotec.android.api.data.GooglePay
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoPayPalAccount
import com.prirotec.android.api.services.dto.DtoVenmoAccount
import com.prirotec.android.api.services.interfaces.PaymentMethod
import androidx.compose.ui.res.stringResource

val itemRemoveText: @Composable RowScope.() -> Unit =
    @Composable {
        Text(
            text = stringResource(R.string.remove),
            style = MaterialTheme.typography.body1,
        )
    }

val itemSetDefaultText: @Composable RowScope.() -> Unit =
    @Composable {
        Text(
            text = stringResource(R.string.set_as_default),
            style = MaterialTheme.typography.body1,
        )
    }

/**
 * The index check marks only the fourth entry as default: index 3 is the MASTERCARD card ending in
 * 3212, so the other four items get isDefault = false.
 */
val itemListPreview: @Composable () -> Unit =
    @Composable {
        // Every item gets paymentSize = 5, the number of methods in the preview list.
        val itemList =
            listOf<PaymentMethod>(
                DtoVenmoAccount("testpayer", "token"),
                DtoPayPalAccount("testpayer@mail.example", "token"),
                DtoCcModel("testpayer@mail.example", "token", "Visa", lastFour = "8932", cardholderName = "Test Payer"),
                DtoCcModel("testpayer@mail.example", "token", "MASTERCARD", lastFour = "3212", cardholderName = "Test Payer2"),
                GooglePay(),
            ).mapIndexed { index, paymentMethod ->
                UiPaymentItem(
                    method = paymentMethod,
                    isDefault = index == 3,
                    paymentSize = 5,
                )
            }
        // Items stack from the top and align to the start edge, in the same order as the list.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            itemList.forEach {
                PaymentListItem(item = it)
            }
        }
    }

val itemSurfacePreview: @Composable () -> Unit =
    @Composable {
        // The list preview lambda is passed directly as the Surface content, so it is drawn on the
        // Surface background.
        Surface(content = itemListPreview)
    }
