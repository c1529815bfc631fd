/*
 * Renders the reviews section of the deal details screen. The state-based overload reads the
 * reviews and the ids of expanded reviews from DealDetailsUiState. It passes them on to the list
 * overload, with a callback that records newly expanded ids. The list overload draws a top
 * divider, one item per review, and a button that emits DetailsEvent.Reviews. Each item shows the
 * rating, name and relative date, optional size and fit labels, and a collapsible body. A click on
 * an item reports its id upward, and the caller's expand list then sets that item's expanded flag
 * on the next composition.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.ext.getRelativeDateString
import com.prirotec.android.api.services.dto.DtoSellerReview
import com.prirotec.android.core.data.enums.SizeRatingType
import com.prirotec.android.core.data.enums.WidthRatingType
import com.prirotec.android.core.ui.common.DashDivider
import com.prirotec.android.core.ui.common.ExpandableText
import com.prirotec.android.core.ui.common.OutlineSecondaryButton
import com.prirotec.android.core.ui.common.RatingBar
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.pdpv2.DealDetailsUiState
import com.prirotec.android.ui.pdpv2.DetailsEvent
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Sample review whose createdDate is computed once, when this file's top-level properties are
 * initialized, so its relative date grows older the longer the process runs; its size and width
 * ratings of 1 select the second constant of each rating enum.
 */
val TEST_REVIEW = DtoSellerReview(
    body = "Name came correct, but seller forgot to put est 2022 and I really wanted that. Other than that looks good.",
    rating = 4,
    sizeRating = 1,
    shoeWidthRating = 1,
    customerFirstName = "Robin",
    createdDate = Instant.now().minus(1, ChronoUnit.DAYS),
)

@Composable
fun DealDetailsReviews(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {},
) {
    // The expand lambda only ever adds ids and skips ids already present, so expandList holds no
    // duplicates and nothing here collapses a review again.
    DealDetailsReviews(
        reviews = state.extras.reviews,
        modifier = modifier,
        isExpanded = state.isExpanded(),
        navigation = navigation,
        expandList = state.reviewsExpandList,
        expandClick = { id: Long ->
            if (!state.reviewsExpandList.contains(id)) {
                // Builds a new list with + and assigns it, so the property's setter runs instead
                // of the old list being changed in place.
                state.reviewsExpandList = state.reviewsExpandList + id
            }
        },
    )
}

@Composable
fun DealDetailsReviews(
    reviews: List<DtoSellerReview>,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    navigation: (DetailsEvent) -> Unit = {},
    expandList: List<Long> = emptyList(),
    expandClick: ((reviewId: Long) -> Unit)? = null,
) {
    // Expanded layout uses Dimens.spacing6 for side padding, otherwise 16dp (4dp times 4). The
    // same value is shared by the divider, every item and the button so their edges line up.
    val defHorizontalPadding = if (isExpanded) Dimens.spacing6 else 4.dp * 4
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // The divider and the button both depend on a non-empty list, so no reviews yields an
        // empty Column.
        if (reviews.isNotEmpty()) {
            DashDivider(
                Modifier.padding(start = defHorizontalPadding, end = defHorizontalPadding),
                color = JaneColors.gray3,
            )
        }
        // An item is expanded exactly when its reviewId is in expandList; every item receives the
        // same expandClick.
        reviews.forEach { item ->
            DealDetailsReviewItem(
                review = item,
                isReviewExpanded = expandList.contains(item.reviewId),
                modifier = Modifier.fillMaxWidth(),
                horizontalPadding = defHorizontalPadding,
                expandClick = expandClick,
            )
        }

        if (reviews.isNotEmpty()) {
            // With the default navigation lambda this button does nothing when pressed.
            OutlineSecondaryButton(
                onClick = { navigation.invoke(DetailsEvent.Reviews) },
                modifier = Modifier
                    .padding(horizontal = defHorizontalPadding, vertical = Dimens.spacing6)
                    .fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.see_all_reviews))
            }
        }
    }
}


@Composable
fun DealDetailsReviewItem(
    review: DtoSellerReview,
    isReviewExpanded: Boolean,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 4.dp * 4,
    expandClick: ((reviewId: Long) -> Unit)? = null,
) {
    val defMargin = Dimens.spacing6
    // Starts false, so an item is not clickable until ExpandableText reports through its callback
    // whether the body overflows.
    var clickable by remember {
        mutableStateOf(false)
    }

    val customerName = review.customerFirstName
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .then(if (clickable) {
                // The whole item becomes the click target, with the expand label for
                // accessibility; if expandClick is null the click has no effect.
                Modifier.clickable(
                    onClickLabel = stringResource(R.string.expand),
                    onClick = {
                        expandClick?.invoke(review.reviewId)
                    },
                )
            } else {
                // When not clickable, descendant semantics are merged so accessibility services
                // read the item as one node.
                Modifier.semantics(mergeDescendants = true) { }
            })
            .padding(start = horizontalPadding, top = defMargin, end = horizontalPadding),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2),
        ) {
            RatingBar(rating = review.rating.toFloat(), size = DetailsReviewsRatingSize.dp)
            Text(
                "${customerName} \u2014 ${getRelativeDateString(review.createdDate)}",
                color = JaneColors.textTertiary,
                style = MaterialTheme.typography.body2
            )
        }

        val size = review.sizeRating
        val width = review.shoeWidthRating
        // Either rating may be null; the row below appears when at least one is present.
        val hasSize = size != null
        val hasWidth = width != null

        if (hasSize || hasWidth) {
            // IntrinsicSize.Min bounds the row height to its content, which lets the divider's
            // fillMaxHeight match the text height instead of stretching.
            Row(
                Modifier
                    .padding(top = 4.dp * 4)
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                if (hasSize) {
                    DealDetailsReviewItemSize(
                        title = stringResource(R.string.size),
                        value = stringResource(SizeRatingType.values()[size!!].displayNameRes)
                    )
                }
                if (hasWidth) {
                    // The vertical divider is drawn only when a size label precedes the fit label.
                    if (hasSize) {
                        DealDetailsReviewRowDivider()
                    }
                    DealDetailsReviewItemSize(
                        title = stringResource(R.string.fit),
                        value = stringResource(WidthRatingType.values()[width!!].displayNameRes)
                    )
                }
            }
        }

        // A null body is shown as empty text.
        ExpandableText(
            text = review.body ?: "",
            modifier = Modifier
                .padding(top = defMargin),
            style = MaterialTheme.typography.body1,
            lineHeight = Dimens.textLineHeight,
            expanded = isReviewExpanded,
            ellipsizedCallback = { isOverflowing ->
                // The item only reacts to clicks while it is still collapsed
                clickable = !isReviewExpanded && isOverflowing
            },
        )

        DashDivider(
            modifier = Modifier.padding(top = defMargin),
            color = JaneColors.gray3
        )
    }
}

@Composable
fun DealDetailsReviewItemSize(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
) {
    // The title and its ": " suffix get the medium span style, and the value keeps plain body2, so
    // "Size" plus a value reads as a bold label followed by normal text.
    Text(
        text = buildAnnotatedString {
            withStyle(JaneTypo.body2_Medium.toSpanStyle()) {
                append(title)
                append(": ")
            }
            append(value)
        },
        modifier = modifier,
        style = JaneTypo.body2,
    )
}

@Composable
fun DealDetailsReviewRowDivider(modifier: Modifier = Modifier) {
    // A 1dp wide gray line with spacing2 on each side and 2dp inset at top and bottom, filling the
    // row's intrinsic height.
    Box(
        modifier
            .padding(horizontal = Dimens.spacing2, vertical = 4.dp / 2)
            .fillMaxHeight()
            .width(1.dp)
            .background(JaneColors.gray4)
    )
}
