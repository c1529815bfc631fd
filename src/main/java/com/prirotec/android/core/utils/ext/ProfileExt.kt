/*
 * Formatting helpers turn point counts and points-per-dollar multipliers into display strings,
 * using the app's currency name and plural resources.
 */
package com.prirotec.android.core.utils.ext

import android.content.Context
import com.prirotec.android.R
import com.prirotec.android.kotlinx.currencyDisplayName
import com.prirotec.android.kotlinx.priceString
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Prints at most one decimal digit, so 3.0 prints as 3 and 1.5 as 1.5.
 */
val DECIMAL_FORMATTER = DecimalFormat("0.#")

fun convertPointsToCurrencyString(points: Long): String {
    // Amounts below one dollar keep their fraction; larger amounts are rounded up to whole units.
    val realDollars = (points / 100.0).coerceAtLeast(0.0)
    return if (realDollars > 0 && realDollars < 1) {
        realDollars.priceString
    } else {
        // Rounds up to whole units, so 250 points gives 2.5, which becomes 3; zero or negative
        // points also land here and show 0.
        val components = BigDecimal(realDollars).setScale(0, RoundingMode.UP).toInt()
        val formattedDollars = NumberFormat.getNumberInstance().format(components)
        "${currencyDisplayName}${formattedDollars}"
    }
}

fun Context.formatPointsPerDollar(multiplier: String): String {
    val asFloat = multiplier.toDoubleOrNull()
    return try {
        // Multipliers above 1 pick the plural form through quantity 2 and anything else uses 1, so
        // "1.5" gives quantity 2.
        resources.getQuantityString(
            R.plurals.points_per_dollar,
            (asFloat ?: 0.0).takeIf { it > 1 }?.let { 2 } ?: 1,
            DECIMAL_FORMATTER.format(asFloat))
    } catch (ex: Throwable) {
        // Text that is not a number leaves asFloat null, and formatting null throws, so this
        // fallback is used.
        getString(R.string.points_per_dollar, asFloat?.toString().orEmpty())
    }
}
