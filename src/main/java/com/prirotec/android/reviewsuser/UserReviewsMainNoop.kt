package com.prirotec.android.reviewsuser

/**
 * Callback that does nothing.
 */
internal
object UserReviewsMainNoop : () -> Unit {

    /**
     * Used where a callback is required but nothing should happen; invoking it has no effect.
     */
    override fun invoke() {
    }

}
