/*
 * Renders parts of a user's review list item: a row of five tappable stars that shows a numeric
 * rating, and a column of labelled answers taken from a rated review. ReviewRating keeps no rating
 * state of its own and only reports which star was tapped through its callback, so the caller must
 * pass the new value back in to change the display. UserReviewsListItemOptions collects title and
 * value string pairs in a fixed order: the recommendation, then the body, then the dynamic fields.
 * It draws nothing when the review is unrated or when no pair qualifies.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoProductReview
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

import kotlin.Pair

/**
 * Star n is filled and tinted with the warning color when rating is at least n. For rating 3,
 * stars 1 to 3 are filled and stars 4 and 5 stay empty; a null rating leaves all five empty.
 */
@Composable
internal fun ReviewRating(
    rating: Int?,
    modifier: Modifier = Modifier,
    ratingClick: ((Int) -> Unit)? = null
) {

    // A null rating is tagged as 0, so the row's tag reads userReviewRatingView0.
    Row(
        modifier = modifier.testTag(tag = "userReviewRatingView${rating ?: 0}"),
        horizontalArrangement = Arrangement.spacedBy(space = Dimens.spacing2),
        verticalAlignment = Alignment.Top
    ) {
        // Each star's content description names its own position value, not the current rating.
        // Stars stay clickable with a ripple even when ratingClick is null, in which case a tap
        // does nothing.
        val maxRating = 5
        (1..maxRating).forEach { ratingValue ->
            Icon(
                painter = painterResource(
                    id = if (rating != null && rating >= ratingValue) {
                        R.drawable.ic_star
                    } else {
                        R.drawable.ic_star_empty
                    }
                ),
                contentDescription = LocalContext.current.resources.getQuantityString(
                    R.plurals.product_review_rating,
                    ratingValue,
                    ratingValue
                ),
                modifier = Modifier
                    .testTag(tag = "userReviewRatingStar$ratingValue")
                    .size(size = 32.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = { ratingClick?.invoke(ratingValue) }
                    ),
                tint = if (rating == null || rating < ratingValue) {
                    JaneColors.btnStroke
                } else {
                    JaneColors.warning
                }
            )
        }
    }
}

@Composable
internal fun UserReviewsListItemOptions(
    review: DtoProductReview,
    modifier: Modifier = Modifier
) {
    // An unrated review shows nothing, and no string resource is read for it.
    if (!review.isRated) {
        return
    }

    val optionTitlesAndValues = mutableListOf<Pair<String, String>>()
    if (review.isRated) {
        // A null recommendation adds no pair; true maps to the yes string and false to the no
        // string.
        review.customerRecommendsProduct?.let {
            optionTitlesAndValues.add(
                stringResource(R.string.product_would_you_recommend) to stringResource(
                    id = if (it == true) R.string.yes else R.string.no
                )
            )
        }
    }

    if (review.isRated) {
        // A null or empty body adds no reason pair.
        review.body?.let { body ->
            if (body.isNotEmpty()) {
                optionTitlesAndValues.add(stringResource(R.string.reason) to (body ?: ""))
            }
        }
    }

    review.dynamicReviewFields?.reviewFields?.takeIf { review.isRated }
        ?.forEach { field ->
            val reviewOptionId = if (field.fieldId == "sizeRating") {
                review.sizeRating
            } else {
                review.shoeWidthRating
            }
            // The rating is used as an index into the field's options. A null rating becomes -1,
            // which, like any out-of-range index, yields no option, so the field is skipped; a
            // field whose chosen option has empty text is skipped too.
            field.reviewOptions.getOrNull(index = reviewOptionId ?: -1)?.let {
                if (it.valueText.isNotEmpty()) {
                    optionTitlesAndValues.add(field.prompt to it.valueText)
                }
            }
        }

    // When no pair qualifies, the column and its top padding are not emitted at all.
    if (optionTitlesAndValues.isEmpty()) {
        return
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Dimens.spacing2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        optionTitlesAndValues.forEach {
            // Every pair, including the first, is preceded by a 16 dp gap, which adds to the
            // column's top padding.
            Spacer(modifier = Modifier.height((4.dp * 4)))
            Text(
                text = it.first,
                color = JaneColors.textTertiary,
                style = MaterialTheme.typography.body2
            )
            // Long answers are cut to two lines and end with an ellipsis.
            Text(
                text = it.second,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.body1
            )
        }
    }
}
