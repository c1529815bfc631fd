package com.prirotec.android.core.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.prirotec.android.api.database.deals.DealReviewMetrics
import kotlin.math.roundToInt

/**
 * The rating distribution of a product: one row per star count, five stars first, each with a
 * bar and the share of reviews that gave it.
 */
class ProductReviewStatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setStats(metrics: DealReviewMetrics) {
        // Rows are rebuilt on every call, so repeated calls never stack them.
        removeAllViews()
        // Five stars first, matching the 5 - i labels.
        val percents = listOf(metrics.fiveStarPercent, metrics.fourStarPercent, metrics.threeStarPercent,
            metrics.twoStarPercent, metrics.oneStarPercent)
        percents.forEachIndexed { i, fraction ->
            // No reviews gives NaN, which is shown as 0.
            val percent = if (fraction.isNaN()) 0 else (fraction * 100).roundToInt()
            addView(LinearLayout(context).apply {
                orientation = HORIZONTAL
                // Index 0 is "5★", index 4 is "1★".
                addView(TextView(context).apply { text = "${5 - i}★" })
                addView(ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                    // A max of 100 lets the rounded percent go in directly.
                    max = 100
                    progress = percent
                }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply { text = "$percent%" })
            })
        }
    }
}
