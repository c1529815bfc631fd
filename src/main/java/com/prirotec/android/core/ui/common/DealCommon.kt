/*
 * Builds a price text in which the currency name and the digits after the last non-digit are drawn
 * small and raised. The part before that separator stays at full size.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.prirotec.android.kotlinx.getCurrencyDisplayName
import com.prirotec.android.kotlinx.getPriceNbString

@Composable
fun getDealPriceText(price: Double, textSize: TextUnit): AnnotatedString {
    val currencyTextSize = 12.sp
    // The shift grows as the main text grows, e.g. a textSize of 24.sp gives 1 - 12/24 = 0.5.
    val currencyStyle = SpanStyle(
        fontSize = currencyTextSize,
        baselineShift = BaselineShift(1f - (currencyTextSize.value / textSize.value))
    )
    val res = buildAnnotatedString {
        withStyle(style = currencyStyle) {
            append(getCurrencyDisplayName())
        }

        val strPrice = getPriceNbString(price)
        // Scans back over trailing digits so that i stops on the last non-digit, e.g. "12.99"
        // gives i = 2.
        var i = strPrice.length - 1
        while (i >= 0 && strPrice[i].isDigit()) {
            i--
        }
        // The separator at i is left out, so "12.99" gives "12" at full size followed by a small
        // "99".
        append(strPrice.substring(0, i))
        withStyle(style = currencyStyle) {
            append(strPrice.substring(i + 1, strPrice.length))
        }
    }
    return res
}
