/*
 * Renders one product review as a Compose list row. ReviewListItem centres a width-capped
 * ReviewItem, makes it clickable when a handler is given, and can draw a divider under it.
 * ReviewItem stacks these parts in order: the reviewer name, a star rating with a relative date,
 * the body, a fit/width/recommendation block, the seller's reply and a product thumbnail. Each
 * optional part shows only when its UiReview field holds data, so a bare review shows just the
 * name, rating and date. Nothing is remembered between compositions, so the output depends only on
 * the UiReview passed in and the string resources.
 */
package com.prirotec.android.ui.reviews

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.ext.getRelativeDateString
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.RatingBar
import com.prirotec.android.core.ui.common.getRatingIntDescription
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.reviews.models.UiReview
import androidx.compose.ui.res.stringResource

/**
 * The caller's modifier goes on the outer column, not on ReviewItem. The column centres its
 * children horizontally, so when the screen is wider than Dimens.tabletMaxWidth the item sits in
 * the middle. On narrower screens the incoming constraints shrink that preferred width.
 */
@Composable
fun ReviewListItem(
    uiReview: UiReview,
    modifier: Modifier = Modifier,
    onClick: ((UiReview) -> Unit)? = null,
    showDivider: Boolean = true,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The clickable or semantics modifier comes before padding, so the touch and ripple area
        // also covers the padded space. With no onClick, mergeDescendants groups the name, rating,
        // date and text into one accessibility node, so the review is read as a whole.
        ReviewItem(
            uiReview = uiReview,
            modifier = Modifier
                .width(Dimens.tabletMaxWidth)
                .then(
                    onClick?.let { Modifier.clickable { onClick(uiReview) } }
                        ?: Modifier.semantics(mergeDescendants = true) { }
                )
                .padding(horizontal = 4.dp * 4, vertical = Dimens.spacing6),
        )
        // The divider uses the same width and horizontal inset as the item, so its ends line up
        // with the text edges.
        if (showDivider) {
            Divider(
                modifier = Modifier
                    .width(Dimens.tabletMaxWidth)
                    .padding(horizontal = 4.dp * 4),
                color = JaneColors.gray3,
            )
        }
    }
}

/**
 * Only lays out the content. Width, padding and click handling come from the modifier the caller
 * passes in.
 */
@Composable
fun ReviewItem(
    uiReview: UiReview,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = uiReview.userName,
            color = JaneColors.textPrimary,
            style = JaneTypo.body2_Medium,
        )
        // The rating bar keeps its own width, and the date text takes all remaining space through
        // weight(1f). With TextAlign.End the date therefore sits at the far right of the row.
        Row(
            modifier = Modifier
                .padding(top = Dimens.spacing2)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The spoken description comes from the integer rating, and stepSize 1f draws only
            // whole stars. mergeDescendants = false keeps the stars as their own node, announced
            // with this description instead of the drawn shapes.
            val ratingDescription = getRatingIntDescription(uiReview.rating)
            RatingBar(
                rating = uiReview.rating.toFloat(),
                stepSize = 1f,
                size = 15.dp,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    contentDescription = ratingDescription
                },
            )
            Text(
                modifier = Modifier.weight(1f),
                text = getRelativeDateString(uiReview.date),
                color = JaneColors.textTertiary,
                style = JaneTypo.caption,
                textAlign = TextAlign.End,
            )
        }
        // isNotBlank skips a body that is empty or only whitespace, so no stray top padding
        // appears.
        if (uiReview.body.isNotBlank()) {
            Text(
                modifier = Modifier.padding(top = 4.dp * 4),
                text = uiReview.body,
                color = JaneColors.textSecondary,
                style = JaneTypo.body2,
                lineHeight = Dimens.textLineHeight,
            )
        }
        // The whole block shows if any of these three values is non-null, and each line inside
        // shows only when its own value is non-null. For example, if only customerRecommends is
        // false, a single line appears with the "recommend this product" label followed by the
        // "no" string.
        val shoeWidth = uiReview.shoeWidthRating
        val fit = uiReview.sizeRating
        val recommendProduct = uiReview.customerRecommends
        if (shoeWidth != null || fit != null || recommendProduct != null) {
            // One bold SpanStyle is shared by all three labels. Only the label prefix is styled,
            // and the value after it uses the Text's own secondary colour.
            SpanStyle(
                color = JaneColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
            ).let { style ->
                Row(
                    modifier = Modifier
                        .padding(top = 4.dp * 4)
                        .height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(4.dp * 4)
                ) {
                    // Row height is set to IntrinsicSize.Min, so fillMaxHeight makes this 5dp bar
                    // exactly as tall as the text column beside it. Without the intrinsic height,
                    // fillMaxHeight would stretch to the maximum height the Row is allowed.
                    Box(
                        modifier = Modifier
                            .background(
                                color = JaneColors.gray3,
                                shape = RoundedCornerShape(3.dp)
                            )
                            .width(5.dp)
                            .fillMaxHeight()
                    )
                    Column(
                        modifier = Modifier.padding(vertical = 4.dp),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.spacedBy(Dimens.spacing2),
                    ) {
                        // Lines always appear in the order fit, shoe width, recommendation. Each
                        // value supplies its own displayNameRes, which is resolved here with
                        // stringResource.
                        fit?.let {
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(style) { append(stringResource(R.string.fit) + ": ") }
                                    append(stringResource(it.displayNameRes))
                                },
                                color = JaneColors.textSecondary,
                                style = JaneTypo.body2,
                            )
                        }
                        shoeWidth?.let {
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(style) { append(stringResource(R.string.shoe_width) + ": ") }
                                    append(stringResource(it.displayNameRes))
                                },
                                color = JaneColors.textSecondary,
                                style = JaneTypo.body2,
                            )
                        }
                        recommendProduct?.let {
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(style) { append(stringResource(R.string.recommend_this_product) + ": ") }
                                    // A true value appends the "yes" resource and a false value
                                    // appends "no".
                                    append(
                                        if (recommendProduct) stringResource(R.string.yes)
                                        else stringResource(R.string.no)
                                    )
                                },
                                color = JaneColors.textSecondary,
                                style = JaneTypo.body2,
                            )
                        }
                    }
                }
            }
        }
        // isNullOrEmpty hides the reply only when it is null or "". Unlike the body check, a reply
        // made only of whitespace still gets the grey box.
        if (!uiReview.sellerResponse.isNullOrEmpty()) {
            // The first padding is spacing outside the grey rounded box. The second padding,
            // applied after background, insets the text inside the box.
            Column(
                modifier = Modifier
                    .padding(top = 4.dp * 4)
                    .background(color = JaneColors.gray2, shape = RoundedCornerShape(4.dp))
                    .padding(
                        horizontal = 4.dp * 4,
                        vertical = Dimens.spacing2,
                    ),
                verticalArrangement = Arrangement.spacedBy(Dimens.spacing2),
                horizontalAlignment = Alignment.Start,
            ) {
                // The title has weight(1f), which pushes the reply date to the right edge. The
                // date Text is skipped entirely when sellerResponseDate is null.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.seller_response),
                        color = JaneColors.textPrimary,
                        style = JaneTypo.body2_Medium,
                    )
                    uiReview.sellerResponseDate?.let {
                        Text(
                            text = getRelativeDateString(it),
                            color = JaneColors.textSecondary,
                            style = JaneTypo.caption,
                        )
                    }
                }
                // The elvis fallback only satisfies the nullable type, since the check above
                // already required a non-empty reply.
                Text(
                    text = uiReview.sellerResponse ?: "",
                    color = JaneColors.textSecondary,
                    style = JaneTypo.body2,
                    lineHeight = Dimens.textLineHeight,
                )
            }
        }
        // The product row appears only for a non-null, non-empty product name. The 68dp thumbnail
        // is always drawn, cropped and clipped to rounded corners, with productUrl replaced by an
        // empty string when it is null.
        uiReview.productName?.takeIf { it.isNotEmpty() }?.let { productName ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp * 4),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp * 4),
            ) {
                JaneImage(
                    url = uiReview.productUrl ?: "",
                    modifier = Modifier
                        .size(68.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    crossFade = true,
                    scale = ContentScale.Crop,
                )
                Text(
                    text = productName,
                    color = JaneColors.textSecondary,
                    style = JaneTypo.body2,
                )
            }
        }
    }
}
