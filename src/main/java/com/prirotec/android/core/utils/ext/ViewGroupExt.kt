/*
 * Centers content on wide screens by padding both sides equally, and returns the usable width
 * capped at the maximum detail width.
 */
package com.prirotec.android.core.utils.ext

import android.view.ViewGroup
import com.prirotec.android.R
import kotlin.math.min

fun ViewGroup.ensureMaxWidth(left: Int): Int {
    val maxWidth = resources.getDimensionPixelSize(R.dimen.screen_detail_max_width)
    val screenWidth = resources.displayMetrics.widthPixels
    val additionalSpace = screenWidth - maxWidth
    if (additionalSpace > 0) {
        // A 1200px screen with an 800px maximum adds 200 to each side.
        val padding = left.plus(additionalSpace / 2)
        setPadding(
            padding,
            paddingTop, padding, paddingBottom
        )
    }
    return min(maxWidth, screenWidth)
}
