/*
 * Previews the card form filled with fixed sample values, giving the expiration as four raw
 * digits.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue

@Composable
internal fun CreditCardFormPreview() {
    CreditCardForm(name = "test", number = "4111111111111111", expiration = TextFieldValue("0923"), cvv = "123")
}
