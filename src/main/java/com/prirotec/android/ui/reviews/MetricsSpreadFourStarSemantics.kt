/*
 * Writes the four-star row's accessibility semantics: the given description, and selected state
 * when that filter is active.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import com.prirotec.android.api.services.enums.ReviewFilterType

private class MetricsSpreadFourStarSemantics(
  private val fourDesc: String,
  private val selectedFilter: ReviewFilterType?,
) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) = receiver.run {
    contentDescription = fourDesc
    // Otherwise selected stays unset, so a null or different filter leaves the property absent
    // rather than false.
    if (selectedFilter == ReviewFilterType.FOUR_STAR) selected = true
  }
}
