/*
 * Renders the day's gauge for a Glance widget by configuring an offscreen SpeedView, drawing it to
 * a bitmap and showing that bitmap as a clickable Image. The smaller side of the widget sets the
 * size of a square view. The response's value, low, projected and high set the scale, the needle
 * and the extra ticks. Order matters: tickNumber must be set before ticks is read and merged, and
 * the view must be measured and laid out before it is drawn. Tapping the image runs
 * SandboxActionRefresh.
 */
package com.prirotec.android.widgets.sandbox

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.core.view.drawToBitmap
import androidx.glance.BitmapImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.fillMaxSize
import com.github.anastr.speedviewlib.Gauge
import com.github.anastr.speedviewlib.SpeedView
import com.github.anastr.speedviewlib.components.Section
import com.github.anastr.speedviewlib.components.Style
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.widgets.sandbox.api.SandboxResp
import kotlin.math.ceil
import kotlin.math.max

/**
 * Smallest widget side, in dp, at which the 11 evenly spaced ticks are shown; below it only the
 * low, projected and high ticks remain.
 */
const val TICKS_MIN_SIZE = 180f

@Composable
fun SandboxTodayGauge(
    data: SandboxResp,
    modifier: GlanceModifier = GlanceModifier
) {
    val widgetSize = LocalSize.current
    // Takes the smaller side so the square gauge fits; a 250 by 180 widget gives 180, which still
    // reaches TICKS_MIN_SIZE.
    val size = minOf(widgetSize.width.value, widgetSize.height.value)

    val context = LocalContext.current
    // This EXACTLY spec is used for both width and height at measure time, so the view is a square
    // of size dp converted to pixels.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(context.dp2Px(size.toInt()), View.MeasureSpec.EXACTLY)
    val surfaceColor = MaterialTheme.colorScheme.surface.toArgb()
    val textColor = MaterialTheme.colorScheme.onSurface.toArgb()
    val errorColor = MaterialTheme.colorScheme.error.toArgb()
    val secondaryColor = MaterialTheme.colorScheme.secondary.toArgb()
    val tertiaryColor = MaterialTheme.colorScheme.tertiary.toArgb()
    val textSurfaceColor = MaterialTheme.colorScheme.surfaceColorAtElevation(4.dp).toArgb()
    val strokeColor = MaterialTheme.colorScheme.surfaceColorAtElevation(100.dp).toArgb()
    val deemphasizedColor = MaterialTheme.colorScheme.onSurfaceVariant.toArgb()

    val checkTicks = size >= TICKS_MIN_SIZE
    val speedView = SpeedView(context).apply {
        // Tremble off keeps the needle at the set value when the bitmap is captured.
        withTremble = false

        // Scale top is the largest of value, projected, low and high rounded up to the next 100;
        // 237 gives 300. If all are zero the scale is 0 to 100.
        val maxScale = with(data.dailyGaugeData) {
            (ceil(
                max(
                    max(value, projected),
                    max(low, high)
                ) / 100.0
            ) * 100).toFloat().coerceAtLeast(100f)
        }
        setMinMaxSpeed(0f, maxScale)
        clearSections()
        // One section over the full 0 to 1 range paints the whole bar in a single color.
        addSections(Section(0f, 1f, textSurfaceColor, 0f))
        // Center lid
        centerCircleRadius = context.dp2Px(10).toFloat()
        backgroundCircleColor = surfaceColor
        centerCircleColor = textColor

        // Line indicator
        indicator.width = context.dp2Px(3).toFloat()
        indicator.color = textColor
        indicator.withEffects(true)

        // Bar and speed text
        speedometerWidth = context.dp2Px(10).toFloat()
        speedTextSize = context.dp2Px(12).toFloat()
        speedTextColor = textColor

        // Ticks
        marksNumber = 9
        // Marks are 2 dp shorter than the bar is wide.
        markHeight = speedometerWidth - context.dp2Px(2)
        markWidth = context.dp2Px(2).toFloat()
        markStyle = Style.ROUND
        markColor = strokeColor
        textSize = context.dp2Px(14).toFloat()
        this.textColor = deemphasizedColor
        tickRotation = true

        // Tick positions are fractions of the scale: a low of 150 on a 300 scale gives 0.5.
        val low = data.dailyGaugeData.low / maxScale
        val projected = data.dailyGaugeData.projected / maxScale
        val high = data.dailyGaugeData.high / maxScale
        // Positions at 0 or at the top end are dropped, so a zero low, or a high of exactly 300 on
        // a 300 scale, adds no tick.
        val numScaleTicks = listOf(low, projected, high)
            .filter { tick -> tick > 0f && tick < 1f  }
        // Must be assigned before ticks is read below, so that the merge sees the evenly spaced
        // ticks.
        tickNumber = if (checkTicks) 11 else 0
        // The custom and evenly spaced ticks are merged in ascending order; custom ticks are found
        // by value and the evenly spaced ones get default labels.
        val allTicks = (numScaleTicks + ticks).distinct().sorted()
        // distinct folds a custom tick into an evenly spaced one at the same position, for example
        // 0.5, so that tick gets the custom label instead of the default.
        ticks = allTicks

        // Label scale
        tickPadding = speedometerWidth
        val customTickWidth = context.dp2Px(2)
        // The marker is as tall as the label text plus the bar width, and the negative margin
        // shifts it by -20 dp.
        val customTickHeight = (textSize + speedometerWidth).toInt()
        val customMargin = context.dp2Px(-20)

        // Colored marker and letter for the low, projected and high ticks
        val tickLabels: (Int, Float) -> SpannedString? = { index: Int, _: Float ->
            val lowIndex = allTicks.indexOf(low)
            val projectedIndex = allTicks.indexOf(projected)
            val highIndex = allTicks.indexOf(high)
            if (index == lowIndex || index == projectedIndex || index == highIndex) {
                // Indices are found by exact float match in allTicks; a value that was filtered
                // out gives -1 and never matches. If two values coincide, for example low and
                // projected both at 0.5, they share one index and the when picks low first, so a
                // single L tick in the error color is drawn.
                val color = when (index) {
                    lowIndex -> errorColor
                    projectedIndex -> secondaryColor
                    else -> tertiaryColor
                }
                val customTickDrawable = GaugeCustomTickDrawable(
                    color,
                    customTickWidth,
                    customTickHeight,
                    customMargin
                )

                // The label has two lines: a | replaced by the colored marker drawable, then the
                // letter.
                SpannableStringBuilder().apply {
                    append("|")
                    setSpan(
                        ImageSpan(customTickDrawable),
                        0,
                        this.length,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append("\n")
                    append(when(index) {
                        lowIndex -> "L"
                        projectedIndex -> "P"
                        else -> "H"
                    })
                    // Colors only the final character, which is the letter.
                    setSpan(
                        ForegroundColorSpan(color),
                        this.length - 1,
                        this.length,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }.run(::SpannedString)
            } else null
        }
        onPrintTickLabel = tickLabels

        // Speed text
        unit = ""
        // With an empty unit, only the number appears below the center.
        speedTextPosition = Gauge.Position.BOTTOM_CENTER
        setSpeedAt(data.dailyGaugeData.value)
    }

    // The view is never attached, so it must be measured and laid out here; drawToBitmap fails on
    // a view that has not been laid out.
    speedView.measure(widthSpec, widthSpec)
    speedView.layout(0, 0, speedView.measuredWidth, speedView.measuredHeight)
    val bitmap = speedView.drawToBitmap()

    val onClickAction = actionParametersOf()
    // A tap runs the SandboxActionRefresh callback with no parameters.
    Image(
        provider = BitmapImageProvider(bitmap),
        contentDescription = null,
        modifier = modifier
            .clickable(actionRunCallback<SandboxActionRefresh>(onClickAction))
            .fillMaxSize(),
    )
}
