/*
 * Draws a full-width horizontal dashed line whose height is the given thickness. Dash length and
 * gap are converted to pixels with the current density.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DashDivider(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.onSurface,
    thickness: Dp = 1.dp,
    dashWidth: Dp = 4.dp,
    dashGap: Dp = 4.dp
) {
    val density = LocalDensity.current
    // A zero thickness becomes one physical pixel, e.g. at density 3 it is 1/3 dp, which is 1 px.
    val t = if (thickness == 0.dp) (1f / density.density).dp else thickness
    val pathEffect = PathEffect.dashPathEffect(
        floatArrayOf(
            density.run { dashWidth.toPx() },
            density.run { dashGap.toPx() }
        )
    )
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(t)
    ) {
        // The line runs along the vertical centre with a stroke as wide as the canvas is tall, so
        // the dashes fill the full height.
        val h = size.height / 2f
        drawLine(
            color = color,
            start = Offset(0f, h),
            end = Offset(size.width, h),
            strokeWidth = size.height,
            pathEffect = pathEffect
        )
    }
}
