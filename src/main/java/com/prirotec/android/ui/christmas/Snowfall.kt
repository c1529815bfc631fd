/*
 * Draws falling dots over a composable's content and moves them by the real time between frames. A
 * frame loop, launched once, moves each flake by its velocity times the elapsed seconds. It then
 * drops flakes that are wholly outside the measured box and spawns new ones at the top edge from a
 * fractional credit. The loop and the drawing share a remembered plain list of flakes and a box
 * array. Writing the frame timestamp to state is what makes the draw step run again on each frame.
 */
package com.prirotec.android.ui.christmas

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.isActive
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

private class Flake(var x: Float, var y: Float, val radius: Float, val dx: Float, val dy: Float)

/**
 * Uniform pick within the range: for 2f..6f and a random 0.5 this gives 2 + 0.5 * 4 = 4.
 */
private fun ClosedFloatingPointRange<Float>.pick() = start + Random.nextFloat() * (endInclusive - start)

/**
 * Snow over the content: flakes of sizeRange px spawn at the top edge (spawnRate per 60 Hz frame, at most
 * poolSize alive), fall at maxSpeed * a mobilityRatioRange factor px/s, tilted up to maxPlatformAngle degrees
 * from vertical, and are dropped once they leave the box.
 */
fun Modifier.snowfall(
    sizeRange: ClosedFloatingPointRange<Float>,
    mobilityRatioRange: ClosedFloatingPointRange<Float>,
    maxSpeed: Float,
    maxPlatformAngle: Float,
    spawnRate: Float,
    poolSize: Int,
    renderingAlpha: Float,
    color: Color,
): Modifier = composed {
    val flakes = remember { ArrayList<Flake>() }
    /**
     * A plain one-slot array, so the size callback can replace the box without causing
     * recomposition. The box stays zero until the first measure, and a zero width blocks spawning.
     */
    val box = remember { arrayOf(IntSize.Zero) }
    var frame by remember { mutableLongStateOf(0L) }

    LaunchedEffect(Unit) {
        var last = -1L
        var pending = 0f
        while (isActive) {
            withFrameNanos { now ->
                val seconds = if (last < 0) 0f else (now - last) / 1e9f
                last = now
                val (width, height) = box[0]
                flakes.forEach { it.x += it.dx * seconds; it.y += it.dy * seconds }
                flakes.removeAll { it.y - it.radius > height || it.x + it.radius < 0 || it.x - it.radius > width }
                // The spawn credit is scaled to a 60 Hz frame. With spawnRate 0.5, one frame of
                // 1/60 s adds 0.5, so a flake appears every second frame.
                pending += spawnRate * seconds * 60f
                while (pending >= 1f && flakes.size < poolSize && width > 0) {
                    val angle = Math.toRadians((-maxPlatformAngle..maxPlatformAngle).pick().toDouble())
                    val speed = maxSpeed * mobilityRatioRange.pick()
                    val radius = sizeRange.pick() / 2f
                    // Starts at a random x across the width, one radius above the top edge. The
                    // sine gives the sideways speed and the cosine the downward speed, so angle 0
                    // falls straight down.
                    flakes += Flake(Random.nextFloat() * width, -radius, radius, speed * sin(angle).toFloat(), speed * cos(angle).toFloat())
                    pending -= 1f
                }
                // Keeps only the fraction, so credit can't pile up while the pool is full or the
                // width is zero: 3.4 pending with no room becomes 0.4.
                pending %= 1f
                frame = now
            }
        }
    }

    onSizeChanged { box[0] = it }
        .clipToBounds()
        .drawWithContent {
            drawContent()
            // Reading frame here ties this draw block to the frame state, so each write in the
            // loop redraws the flakes over the content.
            if (frame >= 0) flakes.forEach { drawCircle(color, it.radius, Offset(it.x, it.y), alpha = renderingAlpha) }
        }
}
