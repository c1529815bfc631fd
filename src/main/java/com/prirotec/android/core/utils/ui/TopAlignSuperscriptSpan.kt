/*
 * Shrinks spanned text to 12, scaled by paint density, and shifts its baseline so its top meets
 * the surrounding text's top, when both measuring and drawing.
 */
package com.prirotec.android.core.utils.ui

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TopAlignSuperscriptSpan : MetricAffectingSpan() {

    private val size = 12

    private val dp = true

    fun adjust(paint: TextPaint) {
        val ascent = paint.ascent()
        paint.textSize = size.toFloat() * if (dp) paint.density else 1f
        val adjustedAscent = paint.fontMetrics.ascent
        // Ascents are negative, so a smaller font gives a negative shift that lifts the text.
        paint.baselineShift += (ascent - adjustedAscent).toInt()
    }

    override fun updateDrawState(tp: TextPaint) {
        adjust(tp)
    }

    override fun updateMeasureState(tp: TextPaint) {
        adjust(tp)
    }
}
