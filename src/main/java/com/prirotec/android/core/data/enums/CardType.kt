package com.prirotec.android.core.data.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.prirotec.android.R
import java.util.regex.Pattern

/**
 * Card brands the card form tells apart by the number's leading digits; EMPTY stands for a number
 * that matches none of them yet.
 */
enum class CardType(
    regex: String,
    @DrawableRes val iconResource: Int,
    val minCardLength: Int,
    val maxCardLength: Int,
    val securityCodeLength: Int,
    @StringRes val securityCodeName: Int
) {
    /**
     * Each pattern is a brand prefix followed by any digits, and matches() needs the whole string,
     * so a number holding spaces or other characters matches no brand.
     */
    VISA("^4\\d*", R.drawable.ic_credit_card_blank, 13, 19, 3, R.string.card_cvv),
    MASTERCARD("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)\\d*", R.drawable.ic_credit_card_blank, 16, 16, 3, R.string.card_cvc),
    DISCOVER("^(6011|65|64[4-9]|622)\\d*", R.drawable.ic_credit_card_blank, 16, 19, 3, R.string.card_cid),
    AMERICAN_EXPRESS("^3[47]\\d*", R.drawable.ic_credit_card_blank, 15, 15, 4, R.string.card_cid),
    DINERS_CLUB("^(36|38|30[0-5])\\d*", R.drawable.ic_credit_card_blank, 14, 14, 3, R.string.card_cvv),
    JCB("^35\\d*", R.drawable.ic_credit_card_blank, 16, 16, 3, R.string.card_cvv),
    /**
     * Matches only the empty string; getFromCardType never tries this pattern.
     */
    EMPTY("^$", R.drawable.ic_credit_card_blank, 12, 19, 3, R.string.card_cvv);

    val pattern: Pattern = Pattern.compile(regex)

    companion object {
        // Positions in the plain number where the shown number puts a space.
        val AMEX_SPACE_INDICES = listOf(4, 10)
        val DEFAULT_SPACE_INDICES = listOf(4, 8, 12)

        /**
         * The brand for a brand name as the payment API gives it ("Visa", "American Express"), or
         * for a card number by its leading digits; EMPTY for anything else.
         */
        fun getFromCardType(value: String?): CardType {
            if (value.isNullOrEmpty()) return EMPTY
            // For example, "American Express" becomes "AMERICAN_EXPRESS".
            val name = value.replace(" ", "_").uppercase()
            // Entries are tried in declaration order and the first name or prefix match wins.
            // "AMEX" is no entry's name, so it is mapped only after nothing else matched.
            return entries.firstOrNull { it.name == name || it != EMPTY && it.pattern.matcher(value).matches() }
                ?: if (name == "AMEX") AMERICAN_EXPRESS else EMPTY
        }
    }
}
