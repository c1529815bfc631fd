/*
 * Trims a TextView's spannable text to its line limit once layout has run.
 */
package com.dranebex.ui.utils.extensions

import android.text.Layout
import android.view.ViewTreeObserver
import android.widget.TextView

// Cuts spannable text to maxLines after layout and appends an ellipsis
internal fun TextView.ellipsizeSpannableTextView() {
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first, so the relayout caused by setText below does not run the trim again.
            this@ellipsizeSpannableTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val desiredLines = this@ellipsizeSpannableTextView.maxLines
            val layout: Layout = this@ellipsizeSpannableTextView.layout

            if (layout.lineCount > desiredLines) {
                val desiredContentEnd = (layout.getLineEnd(desiredLines - 1) - 3).coerceAtLeast(0)
                this@ellipsizeSpannableTextView.setText(this@ellipsizeSpannableTextView.text.subSequence(0, desiredContentEnd), TextView.BufferType.SPANNABLE)
                this@ellipsizeSpannableTextView.append("...")
            }
        }
    })
}
