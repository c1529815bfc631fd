package com.prirotec.android.core.cart.payment.card

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue

@Composable
internal fun CreditCardFormPreview() {
    // Sample values fill every field so the preview shows each mask applied.
    CreditCardForm(name = "test", cardNumber = "4111111111111111", expDate = TextFieldValue("0923"), cvc = "123")
}
