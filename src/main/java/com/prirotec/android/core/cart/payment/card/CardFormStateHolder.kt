/*
 * Keeps the card payment form's inputs in a SavedStateHandle so they survive process recreation,
 * and derives one error per field through Compose derived state. The card type is derived from the
 * number and drives both the number check and the expected security code length. Expiration text
 * is split into month and year by getMonthYear and compared with the current YearMonth. Each field
 * has a validation flag that gates its Empty or Invalid results.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.saveable
import com.prirotec.android.core.data.enums.CardType
import com.prirotec.android.core.ui.common.FieldError
import java.time.YearMonth

internal class CardFormStateHolder(handle: SavedStateHandle) {

    /**
     * Setting a flag to true turns on error reporting for its field; while it is false the derived
     * error stays Nothing, except that a non-empty invalid number is reported regardless.
     */
    internal var nameValidation: Boolean by handle.saveable { mutableStateOf(value = false) }
    internal var numberValidation: Boolean by handle.saveable { mutableStateOf(value = false) }
    internal var expValidation: Boolean by handle.saveable { mutableStateOf(value = false) }
    internal var cvvValidation: Boolean by handle.saveable { mutableStateOf(value = false) }

    /**
     * The UI writes these mutable states directly, and the read-only State getters below return
     * the same objects.
     */
    val _nameState: MutableState<String> = handle.saveable(key = "cardHolderNameKey") { mutableStateOf(value = "") }

    val _numberState: MutableState<String> = handle.saveable(key = "cardNumberKey") { mutableStateOf(value = "") }

    /**
     * TextFieldValue.Saver stores the selection as well as the text, so the cursor position is
     * restored too.
     */
    val _expirationState: MutableState<TextFieldValue> =
        handle.saveable(
            key = "cardExpirationKey",
            stateSaver = TextFieldValue.Saver
        ) { mutableStateOf(value = TextFieldValue("")) }

    val _cvvState: MutableState<String> = handle.saveable(key = "cardCvvKey") { mutableStateOf(value = "") }

    val nameState: State<String> get() = _nameState
    val numberState: State<String> get() = _numberState
    val expirationState: State<TextFieldValue> get() = _expirationState
    val cvvState: State<String> get() = _cvvState

    val nameErrorState = derivedStateOf {
        if (nameValidation && _nameState.value.isEmpty()) {
            FieldError.Empty
        } else {
            FieldError.Nothing
        }
    }

    /**
     * Picks the first CardType, in declaration order, whose pattern fully matches the current
     * number, and falls back to EMPTY, so enum order decides between overlapping patterns.
     */
    val cardTypeState = derivedStateOf {
        CardType.values().firstOrNull { cardType ->
            cardType.pattern.matcher(_numberState.value).matches()
        } ?: CardType.EMPTY
    }

    /**
     * Branch order matters: an empty number gives Nothing before the flag is set and Empty after,
     * while any non-empty number is checked at once.
     */
    val numberErrorState = derivedStateOf {
        val numberValue: String = _numberState.value
        when {
            !numberValidation && numberValue.isEmpty() -> {
                FieldError.Nothing
            }
            numberValue.isEmpty() -> {
                FieldError.Empty
            }
            !verifyLuhnNumber(cardType = cardTypeState.value, number = numberValue) -> {
                FieldError.Invalid
            }
            else -> FieldError.Nothing
        }
    }

    val expirationErrorState = derivedStateOf {
        if (expValidation) {
            val expirationValue = _expirationState.value
            // For example, "0527" splits into "05" and "27", and "1" gives two empty strings,
            // which yields Empty.
            val (expMonth, expYear) = getMonthYear(expirationValue)
            when {
                expMonth.isEmpty() -> {
                    FieldError.Empty
                }
                !verifyExpDate(
                    month = expMonth,
                    year = expYear
                ) -> {
                    FieldError.Invalid
                }
                else -> FieldError.Nothing
            }
        } else {
            FieldError.Nothing
        }
    }

    val cvvErrorState = derivedStateOf {
        if (cvvValidation) {
            val cvvValue = _cvvState.value
            when {
                cvvValue.isEmpty() -> {
                    FieldError.Empty
                }
                // The code must have exactly the length the detected type asks for, so a
                // three-digit code fails for a type expecting four.
                cvvValue.length != cardTypeState.value.securityCodeLength -> {
                    FieldError.Invalid
                }
                else -> FieldError.Nothing
            }
        } else {
            FieldError.Nothing
        }
    }

    companion object {

        /**
         * With a current short year of 24, "25" passes because 25 <= 44; "10" counts as the next
         * century, giving 10 + 100 - 24 = 86, which exceeds 20 and fails; "24" passes only if the
         * month is not before the current one.
         */
        private fun verifyExpDate(month: String, year: String): Boolean {
            val firstMonth = 1
            val lastMonth = 12
            val maxExpiryPeriod = 20

            val yearToInt = parseYear(year)

            if (yearToInt == null) {
                return false
            }
            val monthToInt = month.toIntOrNull()
            if (monthToInt == null || monthToInt !in firstMonth..lastMonth) {
                return false
            }

            val now = YearMonth.now()
            val shortExpYear: Int = yearToInt % 100
            val shortCurrentYear: Int = now.year % 100
            val currentMonth: Int = now.monthValue
            // A year below the current one is taken to be in the next century.
            val difference = if (shortExpYear < shortCurrentYear) {
                shortExpYear + 100 - shortCurrentYear
            } else {
                shortExpYear - shortCurrentYear
            }

            return when {
                shortExpYear == shortCurrentYear ->
                    monthToInt >= currentMonth
                shortExpYear < shortCurrentYear ->
                    difference <= maxExpiryPeriod
                else ->
                    shortExpYear <= shortCurrentYear + maxExpiryPeriod
            }
        }

        // Accepts a two-digit year, or a four-digit one reduced to its last two digits.
        private fun parseYear(year: String): Int? = when (year.length) {
            2 -> year.toIntOrNull()
            4 -> year.substring(2).toIntOrNull()
            else -> null
        }

        /**
         * The && chain short-circuits, so checkLuhn runs only after the pattern match and length
         * bounds succeed.
         */
        private fun verifyLuhnNumber(cardType: CardType, number: String): Boolean {
            return cardType.pattern.matcher(number).matches() &&
                    number.length >= cardType.minCardLength &&
                    number.length <= cardType.maxCardLength &&
                    checkLuhn(number)
        }

        /**
         * Walks the number from its rightmost digit, adding digits at even positions as they are
         * and doubling those at odd positions; a non-digit throws IllegalArgumentException.
         */
        private fun checkLuhn(cardNumber: String): Boolean {
            val reversed = StringBuffer(cardNumber).reverse().toString()
            var oddSum = 0
            var evenSum = 0
            for (index in reversed.indices) {
                val char = reversed[index]
                if (!Character.isDigit(char)) {
                    throw IllegalArgumentException("Not a digit: '%s'".format(char))
                }
                val digit = Character.digit(char, 10)
                if (index % 2 == 0) {
                    oddSum += digit
                } else {
                    // Digit sum of the doubled digit.
                    evenSum += digit * 2 % 10 + digit / 5
                }
            }
            return (oddSum + evenSum) % 10 == 0
        }

        /**
         * The first two characters are the month and everything after them is the year; text
         * shorter than two characters leaves the month empty.
         */
        internal fun getMonthYear(value: TextFieldValue): Pair<String, String> {

            val text = value.annotatedString.text
            return Pair(
                first = if (text.length < 2) "" else text.substring(0, 2),
                second = if (text.length > 2) text.substring(2) else ""
            )
        }
    }
}
