/*
 * A drawable that fills its bounds with one colour and strokes a circle of another colour at the
 * centre. The circle is sized from the bounds and the screen density.
 */
package com.prirotec.android.ui.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.min

/** Placeholder of an image still loading: the background colour with a ring of the tint colour in the middle. */
class LoadingDrawable(
    context: Context,
    tintColor: Int,
    backgroundColor: Int,
) : Drawable() {
    private val density = context.resources.displayMetrics.density
    private val background = Paint().apply { color = backgroundColor }
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = tintColor
        style = Paint.Style.STROKE
        // Stroke width is 3 dp in pixels: at density 2 it is 6 px.
        strokeWidth = 3 * density
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        canvas.drawRect(b, background)
        // The radius is an eighth of the shorter side, capped at 16 dp. A 200 x 100 px box at
        // density 2 gives min(12.5, 32) = 12.5 px.
        val radius = min(min(b.width(), b.height()) / 8f, 16 * density)
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, ring)
    }

    override fun setAlpha(alpha: Int) {
        background.alpha = alpha
        ring.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // The filter applies to the ring only, so the background colour stays unfiltered.
        ring.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent, since setAlpha can make both paints see-through.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
