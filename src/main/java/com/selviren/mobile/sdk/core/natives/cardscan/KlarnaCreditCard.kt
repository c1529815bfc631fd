/*
 * Holds scanned card fields, each of which may be null.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

data class KlarnaCreditCard(
    val cardNumber: String?,
    val expiryMonth: String?,
    val expiryYear: String?,
    val cvv: String?
)
