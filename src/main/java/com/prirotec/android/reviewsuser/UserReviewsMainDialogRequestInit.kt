/*
 * Each call creates a separate Compose state that starts at null, and its Any? type accepts any
 * request object later.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial empty dialog request.
 */
internal
object UserReviewsMainDialogRequestInit : () -> MutableState<Any?> {

    override fun invoke(): MutableState<Any?> = mutableStateOf(null)

}
