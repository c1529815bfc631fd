/*
 * Renders a user's product reviews as a pull-to-refresh lazy list, highlighting one selected
 * review and offering an empty-state prompt with a shopping button. UserReviewsList takes each
 * review from UserReviewsState, draws it with UserReviewsListItem and hands refresh, row and
 * empty-state clicks back to the caller through optional callbacks. Alongside the UI it sends
 * analytics: a view event tied to the lifecycle owner's start, plus enter and leave events tied to
 * the list entering and leaving composition.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.material.MaterialTheme

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoProductReview
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.JaneButton
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.addNavigationBarPadding
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

import org.koin.androidx.compose.get

/**
 * Empty-state block with a centered title and muted message above a horizontally centered button;
 * with a null emptyClick the button still responds to taps but does nothing.
 */
@Composable
fun UserReviewsEmpty(
    modifier: Modifier = Modifier,
    emptyClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.product_review_empty_title),
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            style = MaterialTheme.typography.h6,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.product_review_empty_message),
            modifier = Modifier
                .padding(top = Dimens.spacing2)
                .fillMaxWidth(),
            color = JaneColors.textTertiary,
            style = MaterialTheme.typography.body2,
            textAlign = TextAlign.Center,
            lineHeight = Dimens.textLineHeight
        )
        Spacer(Modifier.height(16.dp))
        JaneButton(
            modifier = Modifier
                .padding(start = Dimens.spacing6, end = Dimens.spacing6)
                .align(Alignment.CenterHorizontally),
            onClick = { emptyClick?.invoke() },
            text = stringResource(R.string.start_shopping),
        )
    }
}

/**
 * The tracker defaults to an instance resolved from Koin. A review counts as selected by matching
 * three ids, not by reference, so a different instance with the same ids is still highlighted.
 */
@Composable
internal fun UserReviewsList(
    state: UserReviewsState,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    tracker: AnalyticsClient = get(),
    selectedReview: DtoProductReview? = null,
    onRefresh: (() -> Unit)? = null,
    reviewClick: ((DtoProductReview, Int?) -> Unit)? = null,
    emptyClick: (() -> Unit)? = null,
) {
    // The refresh indicator follows state.isListLoading; when onRefresh is null, pulling shows the
    // indicator but triggers nothing.
    SwipeRefresh(
        state = rememberSwipeRefreshState(
            refreshing = state.isListLoading,
            onRefresh = { onRefresh?.invoke() },
        ),
        modifier = modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag("userReviewsLazyColumn"),
            state = listState,
        ) {
            // Null reviews emit no rows. Each key joins reviewId, reviewableDealId and dealId with
            // "|", so ids 5, 9 and 3 give "5|9|3". LazyColumn needs unique keys, so each triple
            // must occur at most once in the list.
            state.reviews?.let { reviews ->
                items(
                    count = reviews.size,
                    key = {
                        val review = reviews[it]
                        "${review.reviewId}|${review.reviewableDealId}|${review.dealId}"
                    }
                ) { index ->
                    val review = reviews[index]
                    // The comparison checks the same three ids used for the key, so selection
                    // follows a row even if the list is reordered.
                    val isSelected =
                        selectedReview != null
                            && selectedReview.reviewId == review.reviewId
                            && selectedReview.reviewableDealId == review.reviewableDealId
                            && selectedReview.dealId == review.dealId
                    val background =
                        if (isSelected) JaneColors.selectableColor
                        else Color.Transparent

                    // The divider is left off only for the last row: with three reviews, indices 0
                    // and 1 get one and index 2 does not. The selected semantics expose the
                    // highlight to accessibility services and UI tests.
                    UserReviewsListItem(
                        review = review,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(background)
                            .semantics { selected = isSelected },
                        showDivider = index < reviews.size - 1,
                        onClick = reviewClick
                    )
                }
            }

            // The empty item depends only on isListEmpty, not on whether reviews is null or empty,
            // so the state must keep the two consistent.
            if (state.isListEmpty) {
                item(key = "userReviewsEmpty") {
                    UserReviewsEmpty(
                        emptyClick = emptyClick
                    )
                }
            }

            // Called after the rows and empty item, so whatever it adds comes last in the list.
            addNavigationBarPadding()
        }
    }

    // Reports a view event every time the lifecycle owner reaches ON_START
    val lifecycleOwner by rememberUpdatedState(newValue = LocalLifecycleOwner.current)
    // Keyed on the owner, so a new owner disposes this effect and moves the observer to the new
    // lifecycle. An observer added to an already started lifecycle receives ON_START right away,
    // so an event is also sent on first composition.
    DisposableEffect(lifecycleOwner, Unit) {
        val owner = lifecycleOwner
        val lifeCycle = owner.lifecycle
        val listener: LifecycleEventObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                tracker.onEvent(
                    event = ViewEvent(
                        section = "reviews",
                        subsection = "reviews"
                    )
                )
            }
        }

        lifeCycle.addObserver(listener)

        // Removing the observer stops view events once the list leaves composition or the owner
        // changes.
        onDispose {
            lifeCycle.removeObserver(listener)
        }
    }

    // Keyed on Unit, so the enter event is sent once when first composed and the leave event once
    // on removal; unlike the view event, neither repeats on stop and restart.
    DisposableEffect(Unit) {
        val screenName = "Review Orders"
        tracker.onEvent(SurveyEnterScreenEvent(screenName))

        onDispose {
            tracker.onEvent(SurveyLeaveScreenEvent(screenName))
        }
    }

}
