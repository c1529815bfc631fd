/*
 * Acts as a semantics block for a rating-spread row: it sets a fixed description and marks the row
 * selected when the five-star filter is active.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected

import com.prirotec.android.api.services.enums.ReviewFilterType

class MetricsSpreadSemantics(
    private val fiveDesc: String,
    private val selectedFilter: ReviewFilterType?,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = fiveDesc
        // Any other filter, or null, leaves selected unset.
        if (selectedFilter == ReviewFilterType.FIVE_STAR) receiver.selected = true
    }
}
