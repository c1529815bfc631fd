/*
 * Holds a bar's fill fraction, modifier and colours so that invoking the object inside composition
 * draws the bar.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class PercentBarContent(
    private val percent: Float,
    private val modifier: Modifier,
    private val fillColor: Color,
    private val bgColor: Color,
) {
    @Composable
    operator fun invoke() {
        PercentBar(percent, color = fillColor, background = bgColor, modifier = modifier)
    }
}
