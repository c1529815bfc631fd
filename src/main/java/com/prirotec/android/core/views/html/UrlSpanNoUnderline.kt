package com.prirotec.android.core.views.html

import android.text.TextPaint
import android.text.style.URLSpan

/** A link span drawn in the link colour but without the underline. */
class UrlSpanNoUnderline(url: String?) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // This must come after super, which sets the underline along with the link colour.
        ds.isUnderlineText = false
    }
}
