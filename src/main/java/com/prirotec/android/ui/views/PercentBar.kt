/*
 * Draws a horizontal bar whose left share, set by percent, is filled with one color and the rest
 * with another. Setting either public property redraws the bar; the remainder color is fixed from
 * the attributes.
 */
package com.prirotec.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.prirotec.android.R
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.ui.R.styleable

/**
 * Simple custom view represented as a horizontal bar that is painted with the corresponding
 * percent.
 */
class PercentBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
) : View(context, attrs, 0) {

    private val paint by lazyFast { Paint() }
    /**
     * Both rects keep top 0 and take their bottom from the height on first use, which happens in
     * onDraw after the size check, so it is positive.
     */
    private val fillBg by lazyFast { Rect().also { it.bottom = height } }
    private val remainderBg by lazyFast { Rect().also { it.bottom = height } }
    private val remainderColor: Int

    var fillColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var percent: Float = 0f
        set(value) {
            // Values outside 0..1 and unchanged values are ignored, keeping the old percent and
            // skipping the redraw.
            if (field != value && value >= 0f && value <= 1f) {
                field = value
                invalidate()
            }
        }

    init {
        // Attribute indices: 0 = fill color, 1 = percent, 2 = remainder color
        val array = context.obtainStyledAttributes(attrs, styleable.PercentBarAttrs, 0, 0)
        fillColor = array.getColor(0, context.getThemeColor(R.attr.colorPrimary, 0))
        remainderColor = array.getColor(2, context.getThemeColor(R.attr.colorGray2, 0))
        // Goes through the setter, so an attribute value outside 0..1 leaves percent at 0.
        percent = array.getFloat(1, 0f)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null || width <= 0 || height <= 0) {
            return
        }

        // Truncates toward zero: width 250 with percent 0.5 splits at 125, and with 0.333 splits
        // at 83.
        val partialWidth = (width * percent).toInt()
        fillBg.right = partialWidth
        remainderBg.left = partialWidth
        remainderBg.right = width

        paint.color = fillColor
        canvas.drawRect(fillBg, paint)

        paint.color = remainderColor
        canvas.drawRect(remainderBg, paint)
    }
}
