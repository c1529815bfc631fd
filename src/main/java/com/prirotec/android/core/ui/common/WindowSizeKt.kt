/*
 * Maps the current window width to a WindowSize class and exposes window size and display features
 * to composables. rememberWindowSizeClass passes the result of rememberWindowSizeDp into
 * getWindowSizeClass. Both activity-based helpers need an activity reachable from the local
 * context.
 */
@file:JvmName("WindowSizeKt")

package com.prirotec.android.core.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.window.layout.DisplayFeature
import androidx.window.layout.WindowMetricsCalculator
import com.google.accompanist.adaptive.calculateDisplayFeatures
import com.prirotec.android.kotlinx.findActivity

@Composable
fun rememberWindowSizeClass(): WindowSize =
    getWindowSizeClass(rememberWindowSizeDp())

fun getWindowSizeClass(size: DpSize): WindowSize {
    // Upper bounds are exclusive: 640.dp gives Medium and 1199.dp gives Expanded. A negative width
    // throws IllegalArgumentException.
    require(size.width >= 0.dp) { "Dp value cannot be negative" }
    return when {
        size.width < 640.dp -> WindowSize.Compact
        size.width < 840.dp -> WindowSize.Medium
        size.width < 1200.dp -> WindowSize.Expanded
        else -> WindowSize.ExpandedPlus
    }
}


@Composable
fun rememberWindowSizeDp(): DpSize {
    val configuration = LocalConfiguration.current
    // Throws IllegalStateException when no activity is found for the context.
    val activity = checkNotNull(LocalContext.current.findActivity())
    // Recomputed whenever the configuration changes (rotation, resize, ...)
    val bounds = remember(configuration) {
        WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds
    }
    // The bounds are in pixels, and the local density converts them to dp.
    return with(LocalDensity.current) {
        bounds.toComposeRect().size.toDpSize()
    }
}

@Composable
fun rememberDisplayFeatures(): List<DisplayFeature> {
    val activity = checkNotNull(LocalContext.current.findActivity())
    return calculateDisplayFeatures(activity)
}
