/*
 * Formats text and numbers: titlecases a leading character per locale, builds display names and
 * initials from words, reads a URL path segment, matches email addresses, and renders prices
 * through one shared US currency formatter, with or without its symbol.
 */
package com.prirotec.android.kotlinx

import android.net.Uri
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * Only the first character changes, and only when it is lowercase.
 */
fun String.capitalize(locale: Locale): String {
    return if (isNotEmpty()) {
        val firstCharacter = this[0]
        val titlecaseFirstCharacter = if (firstCharacter.isLowerCase())
            firstCharacter.toString().uppercase(locale).let {
                // One character can uppercase to several, e.g. 'ß' to "SS", which becomes "Ss".
                if (it.length > 1) {
                    if (firstCharacter == '\u0149')
                        it
                    else
                        it[0] + it.substring(1).lowercase(Locale.ROOT)
                } else {
                    // When the locale's uppercase matches the root uppercase, the titlecase form
                    // is used, so 'ǆ' gives 'ǅ'; Turkish 'i' keeps the locale result 'İ'.
                    if (it == firstCharacter.toString().uppercase(Locale.ROOT))
                        firstCharacter.titlecaseChar().toString()
                    else
                        it
                }
            }
        else {
            firstCharacter.toString()
        }
        titlecaseFirstCharacter + substring(1)
    } else
        this
}

/**
 * Hyphens act as spaces, so "new-york city" gives "New York City"; null or empty gives "".
 */
fun String?.displayName() = if (isNullOrEmpty()) "" else replace("-", " ").split(" ".toRegex()).map { "${it.capitalize(Locale.getDefault())} " }.joinToString("").trim { it <= ' ' }

/**
 * Uppercased first letters of up to three non-empty words, with non-letters skipped; "john 2nd
 * doe" gives "JD".
 */
fun String?.getInitials(): String {
    return this?.let { str ->
        str.split(" ")
                .filter { it.isNotEmpty() }
                .take(3)
                .fold("") { acc, s ->
                    acc + s.first().let {
                        if (it.isLetter())
                            "$it".uppercase(Locale.ROOT)
                        else
                            ""
                    }
                }
    } ?: ""
}

fun getPathSegment(index: Int, url: String?) = url?.takeIf { it.isNotEmpty() }?.let {
    try {
        Uri.parse(it).pathSegments?.getOrNull(index)
    } catch (e: Exception) {
        null
    }
}

/**
 * US formatting with the symbol removed: 12.5 gives "12.50".
 */
val Number?.priceNbString
    get() = priceString.replace("" + currencyDisplayName, "")
/**
 * Null formats as "$0.00".
 */
val Number?.priceString
    get() =  (this ?: 0).let { number ->
        moneyFormatter.format(number)
    }

val locale: Locale = Locale.US
val moneyFormatter: NumberFormat = NumberFormat.getCurrencyInstance(locale)

val currencyDisplayName: String
    get() {
        return moneyFormatter.currency?.getSymbol(locale) ?: "\$"
    }

inline fun String?.isEmailValid() = !isNullOrEmpty() && EMAIL_ADDRESS.matcher(this).matches()

val EMAIL_ADDRESS: Pattern = Pattern
        .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                        "\\@" +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                        "(" +
                        "\\." +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                        ")+"
        )

val String?.initials: String
    @JvmName("initialsValue") get() = getInitials()

@JvmName("priceStringOf")
fun Number?.getPriceString(): String = priceString

@JvmName("priceNbStringOf")
fun getPriceNbString(number: Number?): String = number.priceNbString

@JvmName("currencyDisplayNameOf")
fun getCurrencyDisplayName(): String = currencyDisplayName

/**
 * The color as "#RRGGBB"; alpha is dropped.
 */
fun Int.getHexCode(): String = String.format("#%06X", 0xFFFFFF and this)
