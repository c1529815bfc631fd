// Stand-in for the card scanner library's card network lookup (com.getbouncer cardscan-base).
package com.getbouncer.cardscan.base

object g {
    /**
     * Logos by card network; this stand-in ships none.
     */
    val n: Map<f, Int> = emptyMap()

    /**
     * The network of a card number by its first digits.
     */
    fun a(number: String?, allowUnknown: Boolean): f = when {
        number == null -> f.UNKNOWN
        number.startsWith("4") -> f.VISA
        number.startsWith("5") -> f.MASTERCARD
        number.startsWith("34") || number.startsWith("37") -> f.AMEX
        else -> f.UNKNOWN
    }
}
