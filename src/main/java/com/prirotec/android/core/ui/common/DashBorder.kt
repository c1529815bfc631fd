/*
 * Draws a dashed border around the content, inset by half the stroke so the stroke stays inside
 * the bounds, with an optional dashed diagonal clipped to the shape. The stroke size, dash effect
 * and outline path are computed once per size in drawWithCache. onDrawWithContent then draws the
 * content first and the border over it. Corners are rounded only when the shape gives a rounded
 * outline whose corners all share one radius; any other outline gets square corners.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Modifier that draws a dashed line border around a composable
 */
fun Modifier.dashedBorder(
    width: Dp,
    color: Color,
    dashOn: Dp,
    dashOff: Dp,
    shape: Shape,
    diagonalStrikethrough: Boolean
) = this.then(
    Modifier.drawWithCache {
        // A zero width still draws a one-pixel stroke; other widths are rounded up to whole
        // pixels.
        val strokeWidth = if (width == 0.dp) 1f else ceil(width.toPx())
        // The stroke is capped at half the smaller side, rounded up, e.g. a 10x4 px box with a 5
        // px width gives min(5, 2) = 2.
        val sizeMin = min(strokeWidth, ceil(size.minDimension / 2f))
        // A stroke is centred on its line, so moving the box in by half the stroke and shrinking
        // it by the full stroke keeps the whole stroke inside the bounds.
        val radius = sizeMin / 2f
        val topLeft = Offset(radius, radius)
        val boxSize = Size(size.width - sizeMin, size.height - sizeMin)
        val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashOn.toPx(), dashOff.toPx()))
        val style = Stroke(width = sizeMin, pathEffect = pathEffect)
        val outline = shape.createOutline(size, layoutDirection, this)
        val path: Path?
        var topLeftCornerRadius = CornerRadius.Zero
        // The path is used only to clip the diagonal; a Generic outline's path is used as it is,
        // while rounded and rectangular outlines get a new path built from their geometry.
        when (outline) {
            is Outline.Generic -> {
                path = outline.path
            }
            is Outline.Rounded -> {
                path = Path()
                path.addRoundRect(outline.roundRect)
                // A single radius is only valid when the rounded rect is simple, so mixed corners
                // fall back to square.
                topLeftCornerRadius = if (outline.roundRect.isSimple) {
                    outline.roundRect.topLeftCornerRadius
                } else {
                    CornerRadius.Zero
                }
            }
            is Outline.Rectangle -> {
                path = Path()
                path.addRect(outline.rect)
            }
            else -> {
                path = Path()
            }
        }

        onDrawWithContent {
            drawContent()

            // The corner radius is reduced by the inset so the stroke follows the shape's curve,
            // e.g. an 8 px corner with a 2 px stroke (radius 1) gives 7 px, never below 0.
            drawRoundRect(
                color = color,
                topLeft = topLeft,
                size = boxSize,
                cornerRadius = CornerRadius(
                    max(0f, topLeftCornerRadius.x - radius),
                    max(0f, topLeftCornerRadius.y - radius),
                ),
                style = style
            )

            if (diagonalStrikethrough){
                // Diagonal line clipped to the shape outline
                this.drawContext.apply {
                    // The size is saved here and written back after the save, clip and restore, so
                    // the draw context keeps its full size afterwards.
                    val wholeContentSize = this.size
                    this.canvas.save()
                    // The clip needs a path, which is built for every outline above.
                    this.transform.clipPath(path = path!!)

                    // The diagonal runs from bottom-left to top-right with the same width and dash
                    // pattern as the border.
                    drawLine(
                        color = color,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, 0f),
                        strokeWidth = sizeMin,
                        pathEffect = pathEffect
                    )

                    this.canvas.restore()
                    this.size = wholeContentSize
                }
            }
        }
    }
)
