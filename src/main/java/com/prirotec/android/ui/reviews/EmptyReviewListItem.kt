/*
 * Shows the empty state for a review list filtered by a ReviewFilterType: an empty-star icon above
 * a sentence whose bold part can name the star rating. EmptyReviewListItem centres EmptyReview at
 * the top of a full-width box and pads it clear of the bottom navigation and system bars.
 * EmptyReview looks up the rating title in FILTER_OPTIONS.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.prirotec.android.R
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import java.util.TreeMap

/**
 * Mapping between the review filter type and its associated title
 */
val FILTER_OPTIONS: TreeMap<ReviewFilterType, Int> = TreeMap(
    mapOf(
        ReviewFilterType.ANY to R.string.all_reviews,
        ReviewFilterType.FIVE_STAR to R.string.five_stars,
        ReviewFilterType.FOUR_STAR to R.string.four_stars,
        ReviewFilterType.THREE_STAR to R.string.three_stars,
        ReviewFilterType.TWO_STAR to R.string.two_stars,
        ReviewFilterType.ONE_STAR to R.string.one_star
    )
)

/**
 * Stacks the icon over the message, centred and spaced by Dimens.spacing3.
 */
@Composable
fun EmptyReview(
    filter: ReviewFilterType,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Dimens.spacing3),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            modifier = Modifier.size(42.dp),
            painter = painterResource(id = R.drawable.ic_star_empty),
            contentDescription = null,
            tint = JaneColors.colorControlSecondary
        )
        // Only the appended span is SemiBold in textPrimary; the rest takes the textSecondary
        // colour set on Text below.
        val text = buildAnnotatedString {
            append(stringResource(R.string.sorry_there_are_currently))
            // The label carries a space on each side so the no_x_reviews format argument stands as
            // its own word. For example, FOUR_STAR gives " " + the four_stars text + " ", while
            // ANY gives just " ".
            val filterLabel =
                when (filter) {
                    // NEGATIVE and POSITIVE have no key in FILTER_OPTIONS, so they must be matched
                    // here before the `!!` lookup.
                    ReviewFilterType.ANY,
                    ReviewFilterType.NEGATIVE,
                    ReviewFilterType.POSITIVE -> " "
                    else -> " ${stringResource(id = FILTER_OPTIONS[filter]!!)} "
                }
            val reviewLabel = stringResource(id = R.string.no_x_reviews, filterLabel)
            withStyle(
                SpanStyle(
                    color = JaneColors.textPrimary,
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                // Separates the bold label from the preceding sentence.
                append(" ")
                append(reviewLabel)
            }
        }

        Text(
            text = text,
            color = JaneColors.textSecondary,
            style = MaterialTheme.typography.body1,
        )
    }
}

@Composable
fun EmptyReviewListItem(
    filter: ReviewFilterType,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Merged semantics let accessibility services read the icon and text as one node. Padding
        // applies inside the tabletMaxWidth width, 4 * 4.dp = 16.dp on each side. The
        // bottomNavHeight and navigation bar padding keep the text clear of the bottom bars.
        EmptyReview(
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .width(Dimens.tabletMaxWidth)
                .padding(horizontal = 4 * 4.dp, vertical = Dimens.spacing6)
                .padding(bottom = Dimens.bottomNavHeight)
                .navigationBarsPadding(),
            filter = filter
        )
    }
}
