package com.prirotec.android.api.ext

import android.graphics.Color
import androidx.annotation.ColorInt
import timber.log.Timber

/**
 * @param defaultColor if no color be parsed, this will be returned
 */
fun String?.parseColor(@ColorInt defaultColor: Int): Int {
    if (isNullOrBlank()) return defaultColor

    val colorString = if (startsWith('#')) this else "#$this"
    // Malformed input makes parseColor throw, so the default color is returned.
    return runCatching {
        val color = Color.parseColor(colorString)
        // A nine-character input is #RRGGBBAA, read as AARRGGBB. Rotating the channels fixes it:
        // #11223344 gives alpha 0x44.
        if (colorString.startsWith('#') && colorString.length == 9) {
            //for rgba format
            Color.argb(
                /*alpha*/ Color.blue(color), /*red*/ Color.alpha(color),
                /*green*/ Color.red(color), /*blue*/ Color.green(color)
            )
        } else color
    }.getOrElse {
        Timber.e(it)
        defaultColor
    }
}
