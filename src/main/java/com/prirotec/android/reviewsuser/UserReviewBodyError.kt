/*
 * Validation errors for a review body: empty, or invalid with a minimum length.
 */
package com.prirotec.android.reviewsuser

sealed class UserReviewBodyError {
    object Empty : UserReviewBodyError()
    data class Invalid(val minLength: Int) : UserReviewBodyError()
}
