/*
 * Single shared object implementing (TextFieldValue) -> Unit; it holds no fields, so one instance
 * serves every caller.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Drops the whole TextFieldValue, so text and selection are never updated through it.
 */
internal object AddCreditCardScreenNoOpExpirationChange : (TextFieldValue) -> Unit {
    override fun invoke(p1: TextFieldValue) {}
}
