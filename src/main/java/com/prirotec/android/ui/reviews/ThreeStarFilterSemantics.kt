/*
 * Builds the accessibility semantics for the three-star filter: it always sets the given
 * description and marks the node selected only when the current filter is THREE_STAR.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import com.prirotec.android.api.services.enums.ReviewFilterType

class ThreeStarFilterSemantics(
    val threeDesc: String,
    val selectedFilter: ReviewFilterType?
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver): Unit =
        with(semantics) {
            contentDescription = threeDesc

            // For a null or any other filter, selected is left unset rather than set to false.
            if (selectedFilter == ReviewFilterType.THREE_STAR) {
                selected = true
            }
        }
}
