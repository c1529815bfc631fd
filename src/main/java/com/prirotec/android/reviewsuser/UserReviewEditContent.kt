package com.prirotec.android.reviewsuser

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.Modifier
import com.prirotec.android.api.database.deals.DealTraitOption
import com.prirotec.android.api.services.dto.DtoReviewField
import com.prirotec.android.core.ui.common.notifyInput

/**
 * Editor for the selected review, keyed by that review.
 *
 * @property editState Pending edit snapshot
 * @property onDetailsInteraction Notifies parents of pointer interactions
 * @property rateClick Rating selection callback
 * @property recommendClick Recommendation boolean callback
 * @property bodyChanged Review text change callback
 * @property submitClick Save action callback
 * @property optionClick Deal trait selection callback
 * @property ratingErrorDismiss Rating error dismissal callback
 */
internal
class UserReviewEditContent(
    private val editState: UserReviewEditState,
    private val onDetailsInteraction: (() -> Unit)?,
    private val rateClick: (Int) -> Unit,
    private val recommendClick: (Boolean) -> Unit,
    private val bodyChanged: (String) -> Unit,
    private val submitClick: () -> Unit,
    private val optionClick: (DtoReviewField, DealTraitOption?) -> Unit,
    private val ratingErrorDismiss: () -> Unit
)
    : @Composable () -> Unit {

    @Composable
    override fun invoke() = key(editState.review) {
        val modifier = Modifier
            .fillMaxSize()
            .notifyInput { onDetailsInteraction?.invoke() }
        UserReviewEdit(
            editState,
            modifier,
            rememberScrollState(),
            rateClick,
            recommendClick,
            bodyChanged,
            submitClick,
            optionClick,
            ratingErrorDismiss
        )
    }

}
