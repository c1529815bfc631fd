// Stand-in for the SpeedView gauge view (com.github.anastr:speedviewlib, not served): draws a
// 270 degree gauge with coloured sections, marks, labelled ticks, a needle at the current speed,
// a centre circle and the speed text. No animation or tremble.
package com.github.anastr.speedviewlib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.github.anastr.speedviewlib.components.Indicator
import com.github.anastr.speedviewlib.components.Section
import com.github.anastr.speedviewlib.components.Style
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

class SpeedView(context: Context) : Gauge(context) {
    /**
     * In this stub the gauge starts with no sections, so the bar stays bare until addSections is
     * called; the library's SpeedView starts with default coloured sections.
     */
    private val sections = mutableListOf<Section>()
    val indicator = Indicator()
    var centerCircleRadius = 0f
    var backgroundCircleColor = Color.WHITE
    var centerCircleColor = Color.DKGRAY
    var speedometerWidth = 0f
    var marksNumber = 0
    var markHeight = 0f
    var markWidth = 0f
    var markStyle = Style.BUTT
    var markColor = Color.WHITE
    var tickRotation = true
    var tickPadding = 0f

    /** Tick places as fractions of the scale, 0 at the start and 1 at the end. */
    var ticks: List<Float> = emptyList()

    /** Evenly spaced ticks over the whole scale, both ends included; fewer than 2 clears them. */
    var tickNumber = 0
        set(value) {
            field = value
            ticks = if (value < 2) emptyList() else List(value) { it / (value - 1f) }
        }

    /** Label of the tick at the given index and speed; null falls back to the rounded speed. */
    var onPrintTickLabel: ((tickPosition: Int, tick: Float) -> CharSequence?)? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    fun clearSections() {
        sections.clear()
        invalidate()
    }

    fun addSections(vararg newSections: Section) {
        sections.addAll(newSections)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        paint.style = Paint.Style.FILL
        paint.color = backgroundCircleColor
        canvas.drawCircle(cx, cy, radius, paint)

        val inset = speedometerWidth / 2f
        val oval = RectF(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset)
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.BUTT
        for (section in sections) {
            paint.color = section.color
            paint.strokeWidth = if (section.width > 0f) section.width else speedometerWidth
            canvas.drawArc(oval, angleOf(section.startOffset), SWEEP * (section.endOffset - section.startOffset), false, paint)
        }

        paint.color = markColor
        paint.strokeWidth = markWidth
        paint.strokeCap = if (markStyle == Style.ROUND) Paint.Cap.ROUND else Paint.Cap.BUTT
        for (i in 0 until marksNumber) {
            drawRadial(canvas, cx, cy, angleOf((i + 1f) / (marksNumber + 1f)), radius - markHeight, radius)
        }

        textPaint.textSize = textSize
        textPaint.color = textColor
        ticks.forEachIndexed { index, fraction ->
            val tickSpeed = minSpeed + fraction * (maxSpeed - minSpeed)
            val label = onPrintTickLabel?.invoke(index, tickSpeed) ?: tickSpeed.roundToInt().toString()
            drawTick(canvas, cx, cy, radius - speedometerWidth - tickPadding, angleOf(fraction), label)
        }

        paint.color = indicator.color
        paint.strokeWidth = indicator.width
        paint.strokeCap = Paint.Cap.ROUND
        if (indicator.hasEffects) paint.setShadowLayer(indicator.width, 0f, 0f, indicator.color)
        drawRadial(canvas, cx, cy, angleOf(fractionOf(speed)), 0f, radius - speedometerWidth)
        paint.clearShadowLayer()

        paint.style = Paint.Style.FILL
        paint.color = centerCircleColor
        canvas.drawCircle(cx, cy, centerCircleRadius, paint)

        textPaint.textSize = speedTextSize
        textPaint.color = speedTextColor
        textPaint.textAlign = Paint.Align.CENTER
        val speedY = when (speedTextPosition) {
            Position.TOP_CENTER -> cy - radius / 2f
            Position.CENTER -> cy
            Position.BOTTOM_CENTER -> cy + radius * 0.7f
        }
        canvas.drawText("${speed.roundToInt()}$unit", cx, speedY, textPaint)
        textPaint.textAlign = Paint.Align.LEFT
    }

    private fun drawRadial(canvas: Canvas, cx: Float, cy: Float, degrees: Float, from: Float, to: Float) {
        val rad = Math.toRadians(degrees.toDouble())
        val dx = cos(rad).toFloat()
        val dy = sin(rad).toFloat()
        canvas.drawLine(cx + dx * from, cy + dy * from, cx + dx * to, cy + dy * to, paint)
    }

    // Lays the label out centred on its spot just inside the bar, turned to face the centre when
    // tickRotation is set.
    private fun drawTick(canvas: Canvas, cx: Float, cy: Float, distance: Float, degrees: Float, label: CharSequence) {
        val layoutWidth = textPaint.measureText(label, 0, label.length).roundToInt().coerceAtLeast(1)
        val layout = StaticLayout.Builder.obtain(label, 0, label.length, textPaint, layoutWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
        val rad = Math.toRadians(degrees.toDouble())
        canvas.save()
        canvas.translate(cx + cos(rad).toFloat() * distance, cy + sin(rad).toFloat() * distance)
        if (tickRotation) canvas.rotate(degrees + 90f)
        canvas.translate(-layout.width / 2f, 0f)
        layout.draw(canvas)
        canvas.restore()
    }

    private fun angleOf(fraction: Float) = START + SWEEP * fraction

    private companion object {
        const val START = 135f
        const val SWEEP = 270f
    }
}
