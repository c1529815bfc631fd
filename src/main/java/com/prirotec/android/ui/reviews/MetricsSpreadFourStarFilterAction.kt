/*
 * Wraps a filter callback as a no-argument action that requests ReviewFilterType.FOUR_STAR.
 */
package com.prirotec.android.ui.reviews

import com.prirotec.android.api.services.enums.ReviewFilterType

private class MetricsSpreadFourStarFilterAction(
  private val onFilterClick: (ReviewFilterType) -> Unit,
) : () -> Unit {
  override fun invoke() { onFilterClick(ReviewFilterType.FOUR_STAR) }
}
