package com.prirotec.android.reviewsuser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial hidden state of the delete dialog.
 */
internal
object UserReviewsMainDeleteDialogInit : () -> MutableState<Boolean> {

    /**
     * Each call returns a new state, so each caller gets its own hidden dialog.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)

}
