package com.prirotec.android.ui.spans

import android.text.TextPaint
import android.text.style.CharacterStyle

/**
 * Sets color of the text to the paint's link color.
 */
class LinkColorSpan : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        // Reads linkColor as already set on the paint, so a span applying the link color must run
        // before this one.
        tp.color = tp.linkColor
    }
}
