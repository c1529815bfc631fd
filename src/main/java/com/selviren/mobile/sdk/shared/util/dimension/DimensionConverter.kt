/*
 * Converts dp to whole pixels using the system display density, truncating.
 */
package com.selviren.mobile.sdk.shared.util.dimension

import android.content.res.Resources

internal object DimensionConverter {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
