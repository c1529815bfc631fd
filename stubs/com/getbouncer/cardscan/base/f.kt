// Stand-in for the card scanner library's card network type (com.getbouncer cardscan-base).
package com.getbouncer.cardscan.base

enum class f(val j: String) {
    VISA("Visa"),
    MASTERCARD("MasterCard"),
    AMEX("American Express"),
    UNKNOWN("Unknown")
}
