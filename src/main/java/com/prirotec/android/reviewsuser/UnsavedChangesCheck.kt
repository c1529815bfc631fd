package com.prirotec.android.reviewsuser

import androidx.compose.runtime.MutableState

/**
 * If the edited review has unsaved changes, shows the unsaved-changes dialog; otherwise notifies the list interaction.
 *
 * @property editState Dirty comparison inputs
 * @property onListInteraction Optional continuation closure
 * @property unsavedDialog Backing visibility state
 */
internal
class UnsavedChangesCheck(
    private val editState: UserReviewEditState,
    private val onListInteraction: ((Boolean) -> Unit)?,
    private val unsavedDialog: MutableState<Boolean>
)
    : () -> Unit {

    override fun invoke() {
        val review = editState.review
        // A null review is never dirty. Body is compared trimmed, so trailing whitespace alone
        // does not count as a change. A null rating always counts as dirty.
        val dirty = review != null &&
            (editState.body?.trim()?.toString() != review.body ||
                editState.rating == null || review.rating != editState.rating ||
                review.sizeRating != editState.size ||
                (review.customerRecommendsProduct == true) != editState.recommend ||
                review.shoeWidthRating != editState.width)
        if (dirty) {
            unsavedDialog.value = true
        } else {
            // Passes true, while pointer input on the list passes false.
            onListInteraction?.invoke(true)
        }
    }

}
