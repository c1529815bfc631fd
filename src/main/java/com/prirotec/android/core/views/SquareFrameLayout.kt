/*
 * Sizes this FrameLayout as a square and measures its children against that square. When the spec
 * sizes are both 0, both non-zero or only one non-zero, it takes the measured minimum, the smaller
 * size or the non-zero size respectively.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // With both spec sizes 0, the children are measured normally, then the result is shrunk to
        // its smaller side.
        if (width == 0 && height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            val size = measuredWidth.coerceAtMost(measuredHeight)
            setMeasuredDimension(size, size)
            return
        }
        // Example: 300x500 becomes an exact 300x300.
        if (width != 0 && height != 0) {
            val size = MeasureSpec.makeMeasureSpec(width.coerceAtMost(height), MeasureSpec.EXACTLY)
            super.onMeasure(size, size)
            return
        }
        // Only one size is known, so it is used for both; for example, 0x400 becomes 400x400.
        val size = MeasureSpec.makeMeasureSpec(width.coerceAtLeast(height), MeasureSpec.EXACTLY)
        super.onMeasure(size, size)
    }
}
