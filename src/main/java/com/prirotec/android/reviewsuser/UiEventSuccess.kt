/*
 * UI event for a successful review action, carrying the resulting product review.
 */
package com.prirotec.android.reviewsuser

import com.prirotec.android.api.services.dto.DtoProductReview
import com.prirotec.android.core.ui.events.UiEvent

internal data class UiEventSuccess(
    val review: DtoProductReview,
) : UiEvent()
