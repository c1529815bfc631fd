/*
 * Click action that ignores taps while loading and allows a null handler.
 */
package com.prirotec.android.reviewsuser

private class UserReviewBtnClick(
    private val click: (() -> Unit)?,
    private val isLoading: Boolean
) : () -> Unit {
    override fun invoke() {
        if (!isLoading) {
            click?.invoke()
        }
    }
}
