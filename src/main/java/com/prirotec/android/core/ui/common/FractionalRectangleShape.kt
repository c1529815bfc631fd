package com.prirotec.android.core.ui.common

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A rectangular shape where the right edge is controlled by a fraction of size.width.
 * @property endFraction The fraction (0.0..1.0) of the width where the right edge will be. The right edge is kept at least 1 pixel from zero to avoid zero-size outlines.
 */
class FractionalRectangleShape(private val endFraction: Float) : Shape {

    /**
     * The left edge is always 0; the right edge is width*endFraction but at least 1px, e.g. width
     * 200 and endFraction 0.25 give 0..50, and endFraction 0 gives 0..1.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Left edge starts at the beginning of the component's width.
        val leftEdge = (size.width * 0f).coerceAtMost(size.width - 1f)
        // Right edge is determined by the endFraction parameter.
        val rightEdge = (size.width * endFraction).coerceAtLeast(1f)

        // Spans the full height; only the horizontal extent is clipped.
        val rect = Rect(
            left = leftEdge,
            top = 0f,
            right = rightEdge,
            bottom = size.height
        )

        return Outline.Rectangle(rect)
    }
}
