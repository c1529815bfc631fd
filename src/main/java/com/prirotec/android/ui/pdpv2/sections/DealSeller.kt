/*
 * Renders the seller section of a deal's detail page: a "sold by" heading, a round seller avatar,
 * the seller name, a rating summary or a no-reviews message, and a divider. The public overload
 * with a navigation callback wraps the layout-only overload, adding a full-width click target that
 * sends DetailsEvent.SellerInfo. The layout-only overload reads every value from the DealUiData on
 * each composition and keeps no state of its own. SellerProfileName draws the initials that stand
 * in for the avatar image.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.RatingBar
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.kotlinx.initials
import com.prirotec.android.kotlinx.withSeparators
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealUiData
import androidx.compose.ui.res.stringResource

@Composable fun DealSeller(
    deal: DealUiData,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    navigation: (DetailsEvent) -> Unit = {}
) {
    // Resolved in composable scope and handed to clickable as onClickLabel, so accessibility
    // services can announce what a tap on the section does.
    val viewSellerProfileLabel = stringResource(R.string.view_seller_profile)
    // The caller's modifier comes first, so its modifiers wrap the click handling and the
    // full-width sizing added here; isExpanded is passed through unchanged.
    DealSeller(
        deal,
        modifier
            .clickable(
                onClickLabel = viewSellerProfileLabel,
                onClick = { navigation(DetailsEvent.SellerInfo) }
            )
            .fillMaxWidth(),
        isExpanded
    )
}

@Composable fun DealSeller(
    deal: DealUiData,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val soldBy = stringResource(R.string.sold_by)
        // Side padding of the divider, only applied when expanded
        val mainSidePadding = if (isExpanded) 16.dp else 0.dp
        // Heading and rating row share 16.dp side insets, while the divider's insets switch with
        // isExpanded.
        Text(
            soldBy,
            Modifier.padding(start = 16.dp, top = Dimens.spacing6, end = 16.dp),
            color = JaneColors.textPrimary,
            style = JaneTypo.headline6_Miller
        )

        Row(
            Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing3)
        ) {
            // Initials shown while the seller image loads or when it fails
            val sellerInitialsContent = @Composable {
                SellerProfileName(deal.seller, Modifier.fillMaxSize())
            }
            // A null profile URL is replaced so JaneImage always gets a non-null string; the
            // initials slot covers both the loading and the error state.
            JaneImage(
                url = deal.sellerProfileUrl ?: "",
                errorContent = sellerInitialsContent,
                loadingContent = sellerInitialsContent,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .border(1.dp, JaneColors.gray4, CircleShape)
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(Dimens.spacing2),
                horizontalAlignment = Alignment.Start
            ) {
                Text(deal.seller, style = MaterialTheme.typography.body1)
                // Any count above zero shows stars plus a count; zero ratings, for example, falls
                // to the no-reviews message instead.
                if (deal.sellerTotalRatings > 0) {
                    val sellerRatings = stringResource(
                        R.string.seller_rating_description,
                        deal.sellerAvgRating,
                        deal.sellerTotalRatings
                    )
                    // The row's contentDescription is the formatted sentence built from the
                    // average and the count, giving screen readers one readable summary instead of
                    // bare star graphics and numbers.
                    Row(
                        Modifier.semantics(mergeDescendants = false) {
                            contentDescription = sellerRatings
                        },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        RatingBar(deal.sellerAvgRating, size = DetailsReviewsRatingSize.dp)
                        val ratingCount = "(${deal.sellerTotalRatings.withSeparators})"
                        // clearAndSetSemantics removes the bracketed count from the accessibility
                        // tree, since the row's description already states the number of ratings.
                        Text(
                            ratingCount,
                            Modifier.clearAndSetSemantics {},
                            style = MaterialTheme.typography.caption,
                            fontSize = 13.sp,
                            color = JaneColors.textTertiary
                        )
                    }
                } else {
                    Text(
                        stringResource(R.string.seller_review_summary_no_reviews),
                        style = MaterialTheme.typography.caption,
                        fontSize = 13.sp,
                        color = JaneColors.textTertiary
                    )
                }
            }
        }
        // With isExpanded false the divider spans the full width; when true it is inset 16.dp on
        // each side, and spacing6 always separates it from the content above.
        Divider(Modifier.padding(start = mainSidePadding, top = Dimens.spacing6, end = mainSidePadding), color = JaneColors.gray3)
    }
}

/**
 * Fills whatever bounds the modifier gives it with a gray background and centres the initials
 * taken from the name; here the caller passes fillMaxSize, so it covers the clipped 48.dp avatar
 * circle.
 */
@Composable private fun SellerProfileName(name: String, modifier: Modifier = Modifier) {
    Box(
        modifier.background(JaneColors.gray3),
        contentAlignment = Alignment.Center
    ) {
        Text(name.initials, color = JaneColors.textSecondary, style = MaterialTheme.typography.caption)
    }
}
