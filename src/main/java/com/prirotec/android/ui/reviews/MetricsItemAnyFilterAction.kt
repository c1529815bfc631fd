/*
 * Adapts an optional filter callback into a no-argument action that requests ReviewFilterType.ANY.
 */
package com.prirotec.android.ui.reviews

import com.prirotec.android.api.services.enums.ReviewFilterType

internal class MetricsItemAnyFilterAction(
  private val onFilterClick: ((ReviewFilterType) -> Unit)?,
) : () -> Unit {
  /**
   * With a null callback the action does nothing.
   */
  override fun invoke() { onFilterClick?.invoke(ReviewFilterType.ANY) }
}
