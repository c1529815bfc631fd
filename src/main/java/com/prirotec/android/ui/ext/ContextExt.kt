/*
 * Context helpers that query system services for a low-memory verdict and for whether a
 * spoken-feedback accessibility service is enabled.
 */
package com.prirotec.android.ui.ext

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.ActivityManager
import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.core.content.getSystemService
import kotlin.math.min

fun Context.isLowRamDevice(): Boolean {
    // A missing ActivityManager is treated as a low-RAM device.
    val activityManager = getSystemService<ActivityManager>() ?: return true
    // Takes the smaller of the heap limit in MB and the memory class; a 256 MB heap with memory
    // class 96 gives 96, which counts as low.
    val androidMemoryClass =
        min(
            (Runtime.getRuntime().maxMemory() / 1024L / 1024L).toInt(),
            activityManager.memoryClass
        )

    return activityManager.isLowRamDevice || androidMemoryClass <= 96
}

val Context.isTalkbackEnabled: Boolean get() {
    val manager = getSystemService<AccessibilityManager>()
    val services = manager?.getEnabledAccessibilityServiceList(
        AccessibilityServiceInfo.FEEDBACK_SPOKEN
    )
    // False both when the manager is absent and when no spoken-feedback service is enabled.
    return !services.isNullOrEmpty()
}
