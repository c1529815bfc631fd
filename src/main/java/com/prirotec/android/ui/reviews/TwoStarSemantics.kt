/*
 * Accessibility semantics for the two-star row: always sets the given description, and marks the
 * node selected only when the current filter is TWO_STAR.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import com.prirotec.android.api.services.enums.ReviewFilterType

internal class TwoStarSemantics(
    private val twoDesc: String,
    private val selectedFilter: ReviewFilterType?
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(ctx: SemanticsPropertyReceiver) {
        ctx.contentDescription = twoDesc
        // A null or other filter leaves selected unset, so the node is not announced as selected.
        if (selectedFilter == ReviewFilterType.TWO_STAR) ctx.selected = true
    }
}
