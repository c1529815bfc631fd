/*
 * Review statistics for a deal; the three percentages stay null when absent, while rating and
 * count default to zero.
 */
package com.prirotec.android.ui.pdpv2.models

data class DealDetailsUiMetrics(
    val avgRating: Float = 0f,
    val totalReviews: Int = 0,
    val recommendPercent: Int? = null,
    val sizePercent: Int? = null,
    val shoePercent: Int? = null
)
