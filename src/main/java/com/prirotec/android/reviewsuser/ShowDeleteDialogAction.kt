package com.prirotec.android.reviewsuser

import androidx.compose.runtime.MutableState

/**
 * Opens the delete dialog.
 *
 * @property deleteDialog Backing visibility state
 */
internal
class ShowDeleteDialogAction(
    private val deleteDialog: MutableState<Boolean>
)
    : () -> Unit {

    /**
     * Only shows the dialog; hiding it again is left to whoever dismisses it.
     */
    override fun invoke() {
        deleteDialog.value = true
    }

}
