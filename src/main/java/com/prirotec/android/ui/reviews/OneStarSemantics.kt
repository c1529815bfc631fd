/*
 * Accessibility semantics for the one-star row: always sets the given description, and marks the
 * node selected only when the current filter is ONE_STAR.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import com.prirotec.android.api.services.enums.ReviewFilterType

internal class OneStarSemantics(
    private val oneDesc: String,
    private val selectedFilter: ReviewFilterType?
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(ctx: SemanticsPropertyReceiver) {
        ctx.contentDescription = oneDesc
        // A null or different filter leaves selected unset rather than setting it to false.
        if (selectedFilter == ReviewFilterType.ONE_STAR) ctx.selected = true
    }
}
