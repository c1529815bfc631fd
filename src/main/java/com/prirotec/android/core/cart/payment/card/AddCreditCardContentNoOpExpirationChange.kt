/*
 * Shared empty callback typed on the Compose TextFieldValue, unlike the String callbacks beside
 * it, for expiration changes in the add-card content.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Drops the whole TextFieldValue, including text and selection, so the field state never changes
 * through this callback.
 */
internal object AddCreditCardContentNoOpExpirationChange : (TextFieldValue) -> Unit {
    override fun invoke(p1: TextFieldValue) {}
}
