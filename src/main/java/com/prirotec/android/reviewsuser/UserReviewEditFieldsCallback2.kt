/*
 * String callback that does nothing with the value it receives.
 */
package com.prirotec.android.reviewsuser

private object UserReviewEditFieldsCallback2 : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
