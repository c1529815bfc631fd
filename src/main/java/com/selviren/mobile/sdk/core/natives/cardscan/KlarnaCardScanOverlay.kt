/*
 * Draws a darkened shade over the screen with a cleared cutout for the card and stroked corner
 * marks around it. setRect stores the rectangle, sets the corner line length and requests a
 * redraw. onDraw draws nothing until a rectangle is set. The oval field is reused as scratch
 * bounds for each corner in turn.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.getbouncer.cardscan.base.v
import com.prirotec.android.R
import com.selviren.mobile.sdk.shared.util.dimension.DimensionConverter

class KlarnaCardScanOverlay(context: Context, attrs: AttributeSet? = null) : v(context, attrs) {

    private var lineLength: Int = 0
    private val cornerDp = 6
    /**
     * Alpha 192 of 255 makes the black fill about 75 percent opaque.
     */
    private val paintAntiAlias = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.FILL
        alpha = 192
    }
    private val paint = Paint().apply {
        color = context.resources.getColor(R.color.cardscan_corners_klarna_inapp_sdk)
        style = Paint.Style.STROKE
        // The width is the pixel size of 6 dp, truncated and then halved. At density 2.0 that
        // gives (2.0 * 6).toInt() * 0.5 = 6 px.
        strokeWidth = (Resources.getSystem().displayMetrics.density * cornerDp).toInt() * 0.5f
    }

    init {
        // Drawing runs on a software layer, so the cutout composites against this view's own
        // layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        if (rect != null) {
            canvas.drawPaint(paintAntiAlias)
            // The xfermode is set only for the cutout and cleared again right after it.
            paintAntiAlias.xfermode = xfermode
            canvas.drawRect(rect, paintAntiAlias)
            paintAntiAlias.xfermode = null

            // Each corner line extends past the corner by a quarter of the corner size. The lines
            // then overlap at the corner and the stroked ends join without a gap.
            val margin = DimensionConverter.dpToPx(cornerDp) * 0.25f

            // Each corner's box starts 1 dp outside the rectangle and is lineLength on a side. Its
            // vertical and horizontal lines run along the box's outer edges. Corners are drawn
            // top-left, top-right, bottom-right, then bottom-left.
            var x = rect.left - DimensionConverter.dpToPx(1)
            var y = rect.top - DimensionConverter.dpToPx(1)
            oval.left = x
            oval.top = y
            oval.right = x + lineLength
            oval.bottom = y + lineLength
            canvas.drawLine(oval.left, oval.bottom, oval.left, oval.top - margin, paint)
            canvas.drawLine(oval.right, oval.top, oval.left - margin, oval.top, paint)

            x = rect.right + DimensionConverter.dpToPx(1) - lineLength
            y = rect.top - DimensionConverter.dpToPx(1)
            oval.left = x
            oval.top = y
            oval.right = x + lineLength
            oval.bottom = y + lineLength
            canvas.drawLine(oval.right, oval.bottom, oval.right, oval.top - margin, paint)
            canvas.drawLine(oval.right + margin, oval.top, oval.left, oval.top, paint)

            x = rect.right + DimensionConverter.dpToPx(1) - lineLength
            y = rect.bottom + DimensionConverter.dpToPx(1) - lineLength
            oval.left = x
            oval.top = y
            oval.right = x + lineLength
            oval.bottom = y + lineLength
            canvas.drawLine(oval.right, oval.bottom + margin, oval.right, oval.top, paint)
            canvas.drawLine(oval.right + margin, oval.bottom, oval.left, oval.bottom, paint)

            x = rect.left - DimensionConverter.dpToPx(1)
            y = rect.bottom + DimensionConverter.dpToPx(1) - lineLength
            oval.left = x
            oval.top = y
            oval.right = x + lineLength
            oval.bottom = y + lineLength
            canvas.drawLine(oval.left, oval.bottom + margin, oval.left, oval.top, paint)
            canvas.drawLine(oval.right, oval.bottom, oval.left - margin, oval.bottom, paint)
        }
    }

    /**
     * The lineLength argument is not used. Instead the length is set to 20 dp in pixels, for
     * example 40 px at density 2.0. postInvalidate allows this to be called off the UI thread.
     */
    override fun setRect(rect: RectF, lineLength: Int) {
        this.rect = rect
        this.lineLength = (Resources.getSystem().displayMetrics.density * 20).toInt()
        postInvalidate()
    }
}
