/*
 * A LinearSmoothScroller that uses one given snap mode on both axes and sets its speed per pixel
 * from the screen density.
 */
package com.prirotec.android.kotlinx

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SnapSmoothScroller(context: Context, val snapMode: Int) : LinearSmoothScroller(context) {

    override fun getHorizontalSnapPreference(): Int {
        return snapMode
    }

    override fun getVerticalSnapPreference(): Int {
        return snapMode
    }

    /**
     * At 160 dpi this is 50 / 160 = 0.3125 ms per pixel.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = 50f.div(displayMetrics.densityDpi.toFloat())
}
