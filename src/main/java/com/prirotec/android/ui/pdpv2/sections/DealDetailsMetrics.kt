/*
 * Renders the customer-reviews section of a deal detail page from a DealDetailsUiMetrics value.
 * DealDetailsMetrics builds a header with the average rating from DealNbReviewsAndRating. It then
 * adds a row of up to three DealRecommendBox tiles, one for each non-null percentage. The header
 * sends DetailsEvent.Reviews through the navigation callback, but only when the review count is
 * above zero. Side margins depend on isExpanded, and the tiles split the row width equally.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.AutoResizeText
import com.prirotec.android.core.ui.common.FontSizeRange
import com.prirotec.android.core.ui.common.RatingBar
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiMetrics

/**
 * Star size for the RatingBar, kept as a Float and turned into dp where it is used.
 */
val DetailsReviewsRatingSize: Float = 14f

@Composable
fun DealDetailsMetrics(
	stats: DealDetailsUiMetrics,
	modifier: Modifier = Modifier,
	isExpanded: Boolean = false,
	navigation: (DetailsEvent) -> Unit = {},
) {
	// 4f.times(4f) gives 16dp for the normal layout; expanded layouts use Dimens.spacing6 instead.
	val lrMarg = if (isExpanded) Dimens.spacing6 else 4f.times(4f).dp
	Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
		// With a review count of zero or less, the header is not clickable and the chevron below
		// is not drawn.
		val canOpenReviews = stats.totalReviews > 0
		Column(
			Modifier
				.clickable(canOpenReviews) { navigation(DetailsEvent.Reviews) }
				.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			Text(
				text = stringResource(R.string.customers_reviews),
				style = JaneTypo.headline6_Miller,
				modifier = Modifier.padding(start = lrMarg, top = Dimens.spacing6, end = lrMarg),
			)
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = lrMarg, vertical = Dimens.spacing6),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically,
			) {
				DealNbReviewsAndRating(
					stats.avgRating,
					stats.totalReviews,
					modifier = Modifier.weight(1f),
				)
				if (canOpenReviews) {
					Icon(
						painter = painterResource(R.drawable.ic_chevron_right_slim),
						contentDescription = null,
						tint = JaneColors.colorControlNormal,
					)
				}
			}
		}
		val boxHorizontalMarg = 4f.times(4f).dp
		// The tile row is skipped only when all three percentages are null; any single non-null
		// value shows it.
		if (stats.recommendPercent != null || stats.sizePercent != null || stats.shoePercent != null) {
			Row(
				modifier = Modifier
					.padding(start = lrMarg, end = lrMarg, bottom = boxHorizontalMarg)
					.height(IntrinsicSize.Min),
				horizontalArrangement = Arrangement.spacedBy(boxHorizontalMarg),
				verticalAlignment = Alignment.Top,
			) {
				// Only this tile passes autoScale = true, so only its title shrinks to fit one
				// line; the others wrap instead.
				stats.recommendPercent?.let {
					DealRecommendBox(
						stringResource(R.string.recommended),
						stringResource(R.string.by_x_of_reviews, it),
						Modifier
							.fillMaxHeight()
							.weight(1f),
						autoScale = true,
					)
				}
				stats.sizePercent?.let {
					DealRecommendBox(
						stringResource(R.string.true_to_size),
						stringResource(R.string.says_x_of_reviews, it),
						Modifier
							.fillMaxHeight()
							.weight(1f),
					)
				}
				stats.shoePercent?.let {
					DealRecommendBox(
						stringResource(R.string.true_to_width),
						stringResource(R.string.says_x_of_reviews, it),
						Modifier
							.fillMaxHeight()
							.weight(1f),
					)
				}
			}
		}
	}
}

@Composable
fun DealNbReviewsAndRating(
	rating: Float,
	nbRating: Int,
	modifier: Modifier = Modifier,
) {
	// The column carries one spoken description built from rating and count. The two texts below
	// clear their own semantics, so this description is what accessibility services announce.
	val desc = stringResource(R.string.seller_rating_description, rating, nbRating)
	Column(
		modifier.semantics(mergeDescendants = false) { contentDescription = desc },
		verticalArrangement = Arrangement.spacedBy(Dimens.spacing2),
		horizontalAlignment = Alignment.Start,
	) {
		Row(
			horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2Small),
			verticalAlignment = Alignment.Top,
		) {
			Text(
				text = "%.1f".format(rating),
				style = MaterialTheme.typography.h3.copy(fontWeight = FontWeight.Medium),
				modifier = Modifier
					.alignBy(FirstBaseline)
					.clearAndSetSemantics {},
			)
			Text(
				text = LocalContext.current.resources.getQuantityString(
					R.plurals.star_summary2,
					nbRating,
					nbRating,
				),
				style = MaterialTheme.typography.body2,
				color = JaneColors.textTertiary,
				modifier = Modifier
					.alignBy(FirstBaseline)
					.clearAndSetSemantics {},
			)
		}
		RatingBar(rating, size = DetailsReviewsRatingSize.dp)
	}
}

@Composable
fun DealRecommendBox(
	title: String,
	desc: String,
	modifier: Modifier = Modifier,
	autoScale: Boolean = false,
) {
	val horizontalMarg = Dimens.spacing2
	val verticalMarg = 4f.times(4f).dp
	// The tile background is gray2 in the light theme and gray3 otherwise.
	val boxBg = JaneColors.run { if (isLight()) gray2 else gray3 }
	Column(
		modifier = modifier
			.semantics(mergeDescendants = true) {}
			.background(boxBg, RoundedCornerShape(horizontalMarg))
			.padding(horizontal = horizontalMarg, vertical = verticalMarg),
		verticalArrangement = Arrangement.spacedBy(Dimens.spacing2Small, Alignment.CenterVertically),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		if (autoScale) {
			AutoResizeText(
				text = title,
				fontSizeRange = FontSizeRange(10.sp, JaneTypo.body1.fontSize),
				textAlign = TextAlign.Center,
				maxLines = 1,
				style = JaneTypo.body1_Medium,
			)
		} else {
			Text(
				text = title,
				textAlign = TextAlign.Center,
				style = JaneTypo.body1_Medium,
			)
		}
		Text(
			text = desc,
			textAlign = TextAlign.Center,
			color = JaneColors.textTertiary,
			style = MaterialTheme.typography.body2,
		)
	}
}
