/*
 * Draws a solid rectangle in one color for use as a custom gauge tick. Overriding setBounds keeps
 * the drawn rect equal to the current bounds. The intrinsic height adds margin, so the blank band
 * above the tick counts in layout.
 */
package com.prirotec.android.widgets.sandbox

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class GaugeCustomTickDrawable(
    color: Int,
    private val width: Int,
    private val height: Int,
    private val margin: Int
) : Drawable() {
    private val paint: Paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    private val rect = Rect()

    init {
        // With width 4, height 10 and margin 2, the tick fills (0, 2, 4, 12) and leaves rows 0 and
        // 1 empty.
        setBounds(0, margin, width, height + margin)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(rect, paint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        rect.set(left, top, right, bottom)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicHeight(): Int = height + margin

    override fun getIntrinsicWidth(): Int = width
}
