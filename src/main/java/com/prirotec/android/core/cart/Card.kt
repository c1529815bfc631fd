/*
 * Holds card entry fields as strings that default to empty, plus a validate flag that defaults to
 * false.
 */
package com.prirotec.android.core.cart

data class Card(
    val cardholderName: String = "",
    val cardNumber: String = "",
    val expirationMonth: String = "",
    val expirationYear: String = "",
    val cvv: String = "",
    val postalCode: String = "",
    val validate: Boolean = false
)
