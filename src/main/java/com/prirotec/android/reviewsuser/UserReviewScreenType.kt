/*
 * Layouts for the user review screen: list, details, or both together.
 */
package com.prirotec.android.reviewsuser

internal enum class UserReviewScreenType {
    LIST, DETAILS, LIST_WITH_DETAILS
}
