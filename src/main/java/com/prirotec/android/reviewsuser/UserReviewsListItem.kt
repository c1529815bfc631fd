/*
 * Renders one entry in a user's product review list as a tappable Compose column: a header with
 * thumbnail, product name and seller, a rating row, the review's options, and, once rated, an edit
 * label and an optional divider. Every tap goes to the single onClick callback. A tap on the item
 * body passes a null rating, and a choice in ReviewRating passes the picked value, so the caller
 * can tell opening a review from rating it. UserReviewsTopDetails is public and takes its own
 * maxLines. A private DtoReviewFields value for a five-option fit question ends the file.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoOption
import com.prirotec.android.api.services.dto.DtoProductReview
import com.prirotec.android.api.services.dto.DtoReviewField
import com.prirotec.android.api.services.dto.DtoReviewFields
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

/**
 * When onClick is null, the item still gets the clickable modifier, but taps on the body and
 * rating choices do nothing.
 */
@Composable
fun UserReviewsListItem(
    review: DtoProductReview,
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
    onClick: ((review: DtoProductReview, clickedRating: Int?) -> Unit)? = null
) {

    // Modifier order matters here: clickable comes before padding, so the padded margin is part of
    // the tap target. There is no bottom padding because the trailing spacer and divider close the
    // item.
    Column(
        modifier = modifier
            .testTag("userReviewListItem")
            .clickable {
                // A null rating marks a tap on the item itself rather than a choice made in the
                // rating row.
                onClick?.invoke(review, null)
            }
            .padding(start = 16.dp, top = Dimens.spacing6, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
//        Image Card
        UserReviewsTopDetails(review = review)

        Spacer(Modifier.height(16.dp))

//        Select rating label
        if (!review.isRated) {
            // This prompt shows only while isRated is false, and the edit label below shows only
            // when it is true, so exactly one of the two appears.
            Text(
                stringResource(id = R.string.product_review_select_rating),
                modifier = Modifier.padding(bottom = 16.dp),
                style = MaterialTheme.typography.caption,
                color = JaneColors.textSecondary
            )
        }
//        Rating
        ReviewRating(rating = review.rating) { rating ->
            onClick?.invoke(review, rating)
        }
//        Options
        UserReviewsListItemOptions(review = review)

//         Edit Review Button
        if (review.isRated) {
            Spacer(Modifier.height(Dimens.spacing6))
            // The edit label has no click handler of its own. A tap on it reaches the column's
            // clickable, which calls onClick with a null rating.
            Text(
                stringResource(id = R.string.edit_review),
                modifier = Modifier
                    .border(width = 1.dp, color = MaterialTheme.colors.primary, shape = CircleShape)
                    .padding(horizontal = Dimens.spacing6, vertical = Dimens.spacing3),
                style = MaterialTheme.typography.button,
            )
        }

        Spacer(Modifier.height(Dimens.spacing6))

        // With showDivider false, the item ends at the spacer above with no separator line.
        if (showDivider){
            Divider(
                color = JaneColors.gray3
            )
        }
    }
}

@Composable
fun UserReviewsTopDetails(
    review: DtoProductReview,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null thumbnail is passed as an empty URL instead of skipping the image, so the 60dp
        // square slot still holds its place and the text column stays aligned.
        JaneImage(
            url = review.productThumbnail.orEmpty(),
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(4.dp))
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null name or seller shows as empty text. Both lines share maxLines, which is 1 by
            // default, and end in an ellipsis when cut.
            Text(
                text = review.productName ?: "",
                style = JaneTypo.body1_Medium,
                lineHeight = Dimens.textLineHeight,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = review.sellerName ?: "",
                modifier = Modifier.padding(top = 2.dp),
                style = MaterialTheme.typography.caption,
                color = JaneColors.textTertiary,
                lineHeight = Dimens.textLineHeight,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * The one field here is optional and keyed "sizeRating". Its option ids run 0 to 4 from smallest
 * to largest fit, with id 2 as the middle "True to Size" choice.
 */
private val reviewFields = DtoReviewFields(
    "What size do you normally wear? What size did you order? What did you like the most or least?",
    2, listOf(
        DtoReviewField(
            required = false,
            fieldId = "sizeRating",
            options = listOf(
                DtoOption(
                    id = 0,
                    valueText = "Very Small", additionalPrice = null, imageUrl = null, thumbnailUrl = null
                ),
                DtoOption(
                    id = 1,
                    valueText = "Small", additionalPrice = null, imageUrl = null, thumbnailUrl = null
                ),
                DtoOption(
                    id = 2,
                    valueText = "True to Size", additionalPrice = null, imageUrl = null, thumbnailUrl = null
                ),
                DtoOption(
                    id = 3,
                    valueText = "Large", additionalPrice = null, imageUrl = null, thumbnailUrl = null
                ),
                DtoOption(
                    id = 4,
                    valueText = "Very Large", additionalPrice = null, imageUrl = null, thumbnailUrl = null
                )
            ),
            prompt = "How was the fit?"
        )
    )
)
