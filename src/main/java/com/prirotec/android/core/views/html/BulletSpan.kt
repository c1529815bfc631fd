/*
 * Draws a filled round bullet in the leading margin of a spanned paragraph, only on the line where
 * the span starts. getLeadingMargin sets the indent width for every line, and drawLeadingMargin
 * places the bullet by layout direction around the line's vertical middle. The paint's style is
 * set and then put back, so the shared paint is left as it was.
 */
package com.prirotec.android.core.views.html

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class BulletSpan(
    private val gapWidth: Int,
    private val bulletGapWidth: Int,
    isSmall: Boolean,
) : LeadingMarginSpan {
    /**
     * Radius in canvas pixels, so a bullet is 6 or 10 pixels wide.
     */
    private val bulletRadius: Int = if (isSmall) 3 else 5
    private val bulletColor = 0
    private val wantColor = false
    private val bulletPath: Path = Path()

    override fun getLeadingMargin(first: Boolean): Int {
        // Example: small bullet with gapWidth 40 gives 6 + 40 = 46, the same for wrapped lines so
        // they stay aligned.
        return 2 * bulletRadius + gapWidth
    }

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int,
        first: Boolean, l: Layout,
    ) {
        // Wrapped continuation lines share the span but start later, so they get no bullet.
        if ((text as Spanned).getSpanStart(this) == start) {
            val style = p.style
            var oldcolor = 0
            if (wantColor) {
                oldcolor = p.color
                p.color = bulletColor
            }
            p.style = Paint.Style.FILL
            // Example: x 0, dir 1, radius 5, gapWidth 34, bulletGapWidth 10 gives 5 + 24 = 29.
            // With dir -1 the same offsets run leftward from x.
            val bulletX = (x + dir * bulletRadius) + dir * (gapWidth - bulletGapWidth)
            // The hardware path draws a circle 1.2 times the radius around the origin and then
            // moves the canvas there.
            if (c.isHardwareAccelerated) {
                val save = c.save()
                try {
                    // The shared path is reset before the circle is added, so it holds one
                    // circle per draw.
                    bulletPath.reset()
                    bulletPath.addCircle(0f, 0f, 1.2f * bulletRadius, Path.Direction.CW)
                    c.translate(
                        bulletX.toFloat(),
                        (top + bottom) / 2f - 1.2f * bulletRadius,
                    )
                    c.drawPath(bulletPath, p)
                } finally {
                    // Undoes the translate even if drawing throws, so later drawing is not
                    // shifted.
                    c.restoreToCount(save)
                }
            } else {
                // The software path draws the plain radius, with its centre raised one radius
                // above the line middle.
                c.drawCircle(
                    bulletX.toFloat(),
                    (top + bottom) / 2f - bulletRadius,
                    bulletRadius.toFloat(),
                    p,
                )
            }
            if (wantColor) {
                p.color = oldcolor
            }
            p.style = style
        }
    }
}
