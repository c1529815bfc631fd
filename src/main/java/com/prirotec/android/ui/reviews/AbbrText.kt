package com.prirotec.android.ui.reviews

import java.text.DecimalFormat
import kotlin.math.floor

/**
 * Review counts shortened for the star rows: 999 stays "999", 1550 reads "1.5K" and 2000000
 * reads "2M"; the one decimal is cut, not rounded.
 */
fun Int.getAbbrText(): String = when {
    this >= 1_000_000 -> abbr(this / 1_000_000.0, "M")
    this >= 1_000 -> abbr(this / 1_000.0, "K")
    else -> toString()
}

/**
 * Flooring to tenths gives 1999 -> "1.9K", and "0.#" turns 1000 into "1K". The separator follows
 * the default locale.
 */
private fun abbr(value: Double, suffix: String) = DecimalFormat("0.#").format(floor(value * 10) / 10) + suffix
