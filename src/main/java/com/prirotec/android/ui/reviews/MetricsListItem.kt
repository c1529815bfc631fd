/*
 * Draws a product's review summary: a header with image, name and average rating, then five
 * per-star bars that double as filter buttons, then a filter divider, two sizing sections and a
 * recommend box. Data enters through MetricsListItem, which centers MetricsItem, and MetricsItem
 * splits one MetricsWithProduct among the helpers below. The chosen filter is not stored here. It
 * arrives as selectedFilter, and taps are only reported through onFilterClick, so the caller must
 * pass the new selection back in for row dimming and the divider to change. The only local state
 * is the two saveable expanded flags for the sizing sections.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.services.dto.DtoRecommendCounts
import com.prirotec.android.api.services.dto.DtoReviewMetrics
import com.prirotec.android.api.services.dto.DtoSizeRatings
import com.prirotec.android.api.services.dto.DtoWidthRatings
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.RatingBar
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.ext.wouldRecommendPercent
import com.prirotec.android.ui.reviews.models.MetricsWithProduct

private val sampleMetrics = DealReviewMetrics(
    0L,
    DtoReviewMetrics(
        3.5f,
        261,
        11,
        30,
        50,
        70,
        100,
        DtoSizeRatings(10, 1, 1, 6, 1, 1),
        DtoWidthRatings(10, 1, 8, 1),
        DtoRecommendCounts(100, 78, 22)
    )
)

/**
 * Wraps MetricsItem in a full-size Box aligned TopCenter. The item keeps the fixed tablet width
 * and sits horizontally centered when the parent is wider. All filter parameters pass through
 * unchanged.
 */
@Composable
fun MetricsListItem(
    data: MetricsWithProduct,
    modifier: Modifier = Modifier,
    selectedFilter: ReviewFilterType = ReviewFilterType.ANY,
    onFilterClick: ((ReviewFilterType) -> Unit)? = null,
    onFilterPick: (() -> Unit)? = null
) {
    Box(
        contentAlignment = Alignment.TopCenter,
        modifier = modifier
    ) {
        MetricsItem(
            data = data,
            modifier = Modifier.width(Dimens.tabletMaxWidth),
            selectedFilter = selectedFilter,
            onFilterClick = onFilterClick,
            onFilterPick = onFilterPick
        )
    }
}

/**
 * Stacks the header, star spread, optional filter divider, two sizing sections and the optional
 * recommend box in one column. The layout varies only with the data, selectedFilter and its own
 * two expanded flags. A null onFilterClick makes the star rows and the divider's clear action do
 * nothing.
 */
@Composable
fun MetricsItem(
    data: MetricsWithProduct,
    modifier: Modifier = Modifier,
    selectedFilter: ReviewFilterType = ReviewFilterType.ANY,
    onFilterClick: ((ReviewFilterType) -> Unit)? = null,
    onFilterPick: (() -> Unit)? = null
) {
    // rememberSaveable keeps each flag across recomposition and saved-state restoration. The two
    // flags are separate, so opening the size section does not open the shoe section.
    val sizeExpanded = rememberSaveable(init = { mutableStateOf(false) })
    val shoeExpanded = rememberSaveable(init = { mutableStateOf(false) })

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // With no image URL, the whole header (name and rating too) is replaced by a fixed spacer,
        // not just the image.
        if (data.imageUrl.isNullOrEmpty()) {
            Spacer(Modifier.height(Dimens.spacing3))
        } else {
            MetricsListHeader(
                data,
                modifier = Modifier.padding(
                    start = PercentBarMargin.dp,
                    top = PercentBarMargin.dp,
                    end = PercentBarMargin.dp,
                    bottom = Dimens.spacing2
                )
            )
        }
        // When the total review count is 0 or less, every bar gets 0f, whatever the metrics'
        // percent properties return. Counts are still passed through as they are.
        val fiveStarPct =
            if (data.metrics.reviewsTotalCount > 0) data.metrics.fiveStarPercent else 0f
        val fourStarPct =
            if (data.metrics.reviewsTotalCount > 0) data.metrics.fourStarPercent else 0f
        val threeStarPct =
            if (data.metrics.reviewsTotalCount > 0) data.metrics.threeStarPercent else 0f
        val twoStarPct = if (data.metrics.reviewsTotalCount > 0) data.metrics.twoStarPercent else 0f
        val oneStarPct = if (data.metrics.reviewsTotalCount > 0) data.metrics.oneStarPercent else 0f

        // Arguments go in star order, five down to one, each percent followed by its count, which
        // matches MetricsSpread's parameter order.
        MetricsSpread(
            fiveStarPct,
            data.metrics.reviewsFiveStarCount,
            fourStarPct,
            data.metrics.reviewsFourStarCount,
            threeStarPct,
            data.metrics.reviewsThreeStarCount,
            twoStarPct,
            data.metrics.reviewsTwoStarCount,
            oneStarPct,
            data.metrics.reviewsOneStarCount,
            modifier = Modifier.padding(
                start = PercentBarMargin.dp,
                top = 4.dp,
                end = PercentBarMargin.dp,
                bottom = 0.dp
            ),
            onFilterClick = onFilterClick,
            selectedFilter = selectedFilter,
        )

        Spacer(Modifier.height(4.dp))

        // The divider shows, with enter and exit animation, only while a specific star filter is
        // active. Its clear action sends ANY back through onFilterClick. The divider hides once
        // the caller passes ANY back as selectedFilter.
        AnimatedVisibility(selectedFilter != ReviewFilterType.ANY) {
            FilterByDivider(
                filter = selectedFilter,
                onClearClick = { onFilterClick?.invoke(ReviewFilterType.ANY) },
                onFilterPick = onFilterPick
            )
        }

        // The same SizingStats composable is used twice with different rating data. Each toggle
        // flips only its own flag.
        SizingStats(
            data.sizeRatings,
            expanded = sizeExpanded.value,
            modifier = Modifier.fillMaxWidth(fraction = 1f),
            onClick = { sizeExpanded.value = !sizeExpanded.value }
        )

        SizingStats(
            data.shoeRatings,
            expanded = shoeExpanded.value,
            modifier = Modifier.fillMaxWidth(fraction = 1f),
            onClick = { shoeExpanded.value = !shoeExpanded.value }
        )

        // The recommend box is left out completely when wouldRecommendPercent yields null.
        data.metrics.wouldRecommendPercent?.let { pct ->
            RecommendBox(
                percent = pct,
                modifier = Modifier.padding(PercentBarMargin.dp)
            )
        }
    }
}

/**
 * The row merges its descendants into one accessibility node, so image, name and rating line are
 * read together. The text column takes weight 1 to use whatever width the optional 68dp image
 * leaves.
 */
@Composable
fun MetricsListHeader(data: MetricsWithProduct, modifier: Modifier = Modifier) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(PercentBarMargin.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .semantics(mergeDescendants = true) { }
    ) {
        // The guard repeats MetricsItem's check, so this header also works when called directly
        // with no image.
        if (!data.imageUrl.isNullOrEmpty()) {
            JaneImage(
                data.imageUrl,
                Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(4.dp)),
                true,
                scale = ContentScale.Crop,
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f, fill = true)
        ) {
            // A null name renders as empty text, so the rating line keeps its place.
            Text(
                data.name ?: ""
            )
            // The spoken description is built from the average rating, with null becoming 0f, and
            // the total count. It replaces the visual rating row below.
            val ratingContentDescription = stringResource(
                R.string.seller_rating_description,
                data.metrics.reviewsAverageRating ?: 0f,
                data.metrics.reviewsTotalCount
            )
            // getQuantityString picks the plural form from the first count argument and also
            // formats the same count into the string. For example, 1 and 261 can choose different
            // plural wordings.
            val reviewSummary = LocalContext.current.resources.getQuantityString(
                R.plurals.star_summary2,
                data.metrics.reviewsTotalCount,
                data.metrics.reviewsTotalCount,
            )
            // clearAndSetSemantics drops the RatingBar's and summary Text's own semantics, so a
            // screen reader hears only ratingContentDescription for this row.
            Row(
                horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.clearAndSetSemantics {
                    contentDescription = ratingContentDescription
                }
            ) {
                RatingBar(
                    rating = data.metrics.reviewsAverageRating ?: 0f,
                    size = 14.dp,
                    modifier = Modifier.alignByBaseline(),
                )
                // Only the numeric average is styled semibold primary. The space and plural
                // summary inherit the Text's tertiary color.
                val summaryText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = JaneColors.textPrimary,
                            fontWeight = FontWeight.SemiBold
                        )
                    ) {
                        // "%.1f" rounds to one decimal using the default locale, so 4.25 shows as
                        // "4.3" and the separator can be a comma. A null average shows "0.0".
                        append(String.format("%.1f", data.metrics.reviewsAverageRating ?: 0f))
                    }
                    append(" ")
                    append(reviewSummary)
                }
                Text(
                    text = summaryText,
                    color = JaneColors.textTertiary,
                    style = JaneTypo.body2_Medium
                )
            }
        }
    }
}

/**
 * Lays out five rows in one ConstraintLayout. Each row has four refs: star label, count text, bar
 * and an invisible click target. The rows are built in blocks that differ only in star number,
 * percent, count and filter value, so any change to one block must be copied into all five.
 */
@Composable
fun MetricsSpread(
    fivePercent: Float,
    fiveCount: Int,
    fourPercent: Float,
    fourCount: Int,
    threePercent: Float,
    threeCount: Int,
    twoPercent: Float,
    twoCount: Int,
    onePercent: Float,
    oneCount: Int,
    modifier: Modifier = Modifier,
    onFilterClick: ((ReviewFilterType) -> Unit)? = null,
    selectedFilter: ReviewFilterType = ReviewFilterType.ANY
) {
    ConstraintLayout(
        modifier = modifier.fillMaxWidth()
    ) {
        val (
            fiveStarLbl, fiveStarPctTxt, fiveStarBar, fiveStarClick
        ) = createRefs()
        val (
            fourStarLbl, fourStarPctTxt, fourStarBar, fourStarClick
        ) = createRefs()
        val (
            threeStarLbl, threeStarPctTxt, threeStarBar, threeStarClick
        ) = createRefs()
        val (
            twoStarLbl, twoStarPctTxt, twoStarBar, twoStarClick
        ) = createRefs()
        val (
            oneStarLbl, oneStarPctTxt, oneStarBar, oneStarClick
        ) = createRefs()

        // The end barrier sits after the widest of the five labels. Every bar starts from it, so
        // all bars share one left edge whatever the label lengths.
        val fiveBarEnd = createEndBarrier(fiveStarLbl, fourStarLbl, threeStarLbl, twoStarLbl, oneStarLbl)
        // The start barrier sits at the leftmost start of the five count texts. Bars end there, so
        // all bars also share one right edge.
        val pctTxtStart = createStartBarrier(fiveStarPctTxt, fourStarPctTxt, threeStarPctTxt, twoStarPctTxt, oneStarPctTxt)

        // This is read once and used as the onClickLabel accessibility action label on all five
        // click targets.
        val filter = stringResource(R.string.filter)

        // A row is fully opaque when no filter is set or when it is the selected row, and dimmed
        // to 0.3 otherwise. For example, with THREE_STAR selected, only the three-star row stays
        // at 1.0. The same rule repeats for each row.
        val alphaFive = when (selectedFilter) {
            ReviewFilterType.ANY, ReviewFilterType.FIVE_STAR -> 1.0f
            else -> 0.3f
        }
        val five = Modifier.alpha(alphaFive)
        // Inside with(), `this` is the alpha modifier, so the label, count text and bar each start
        // from it and are dimmed together. The inner `five` string shadows the outer modifier
        // name, but `this` still refers to the modifier.
        with(five) {
            // The abbreviated count text is used both as the visible text and inside the spoken
            // description, so both always agree.
            val fiveStarText = fiveCount.getAbbrText()
            val accessFiveText = stringResource(
                R.string.seller_review_count_description,
                fiveStarText,
                5
            )

            val five = stringResource(R.string.five_stars)

            // The label and count text are centered vertically on their bar. Their semantics are
            // cleared so only the click target speaks for the row.
            Text(
                text = five,
                color = JaneColors.textPrimary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(fiveStarLbl) {
                        centerVerticallyTo(fiveStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            Text(
                text = fiveStarText,
                color = JaneColors.textSecondary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(fiveStarPctTxt) {
                        centerVerticallyTo(fiveStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            // This is the top row. It has no top constraint, so it sits at the top of the layout,
            // and each later bar hangs 2dp below the one above it.
            PercentBar(
                fraction = fivePercent,
                modifier = this
                    .constrainAs(fiveStarBar) {
                        // Linking between the two barriers with 8dp margins gives each bar the
                        // space left between labels and count texts.
                        linkTo(fiveBarEnd, pctTxtStart, startMargin = 8.dp, endMargin = 8.dp)
                    }
                    .clearAndSetSemantics { }
            )

            // The clickable is added only when a callback exists. The inner `?.invoke` then always
            // finds it non-null.
            val fClick = if (onFilterClick == null) Modifier else Modifier.clickable(
                onClickLabel = filter,
                onClick = { onFilterClick?.invoke(ReviewFilterType.FIVE_STAR) }
            )
            // An empty Box built from a plain Modifier, not `this`, so it is not dimmed. Its width
            // is stretched to the bar's start and end, and it carries the row's click and
            // semantics.
            Box(
                modifier = Modifier
                    .then(fClick)
                    .constrainAs(fiveStarClick) {
                        linkTo(fiveStarBar.start, fiveStarBar.top, fiveStarBar.end, fiveStarBar.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .semantics(mergeDescendants = false) {
                        contentDescription = accessFiveText
                        if (selectedFilter == ReviewFilterType.FIVE_STAR) {
                            stateDescription = "selected"
                        }
                        role = Role.Button
                    }
            )
        }

        val alphaFour = when (selectedFilter) {
            ReviewFilterType.ANY, ReviewFilterType.FOUR_STAR -> 1.0f
            else -> 0.3f
        }
        val four = Modifier.alpha(alphaFour)
        with(four) {
            val fourStarText = fourCount.getAbbrText()
            val accessFourText = stringResource(
                R.string.seller_review_count_description,
                fourStarText,
                4
            )
            val four = stringResource(R.string.four_stars)
            Text(
                text = four,
                color = JaneColors.textPrimary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(fourStarLbl) {
                        centerVerticallyTo(fourStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            Text(
                text = fourStarText,
                color = JaneColors.textSecondary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(fourStarPctTxt) {
                        centerVerticallyTo(fourStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            PercentBar(
                fraction = fourPercent,
                modifier = this
                    .constrainAs(fourStarBar) {
                        // The 2dp gap below the five-star bar forms the vertical stack. The
                        // following rows chain the same way.
                        top.linkTo(fiveStarBar.bottom, margin = 2.dp)
                        linkTo(fiveBarEnd, pctTxtStart, startMargin = 8.dp, endMargin = 8.dp)
                    }
                    .clearAndSetSemantics { }
            )

            val fClick = if (onFilterClick == null) Modifier else Modifier.clickable(
                onClickLabel = filter,
                onClick = { onFilterClick?.invoke(ReviewFilterType.FOUR_STAR) }
            )
            Box(
                modifier = Modifier
                    .then(fClick)
                    .constrainAs(fourStarClick) {
                        linkTo(fourStarBar.start, fourStarBar.top, fourStarBar.end, fourStarBar.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .semantics(mergeDescendants = false) {
                        contentDescription = accessFourText
                        if (selectedFilter == ReviewFilterType.FOUR_STAR) {
                            stateDescription = "selected"
                        }
                        role = Role.Button
                    }
            )
        }

        val alphaThree = when (selectedFilter) {
            ReviewFilterType.ANY, ReviewFilterType.THREE_STAR -> 1.0f
            else -> 0.3f
        }
        val three = Modifier.alpha(alphaThree)
        with(three) {
            val threeStarText = threeCount.getAbbrText()
            val accessThreeText = stringResource(
                R.string.seller_review_count_description,
                threeStarText,
                3
            )
            val three = stringResource(R.string.three_stars)
            Text(
                text = three,
                color = JaneColors.textPrimary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(threeStarLbl) {
                        centerVerticallyTo(threeStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            Text(
                text = threeStarText,
                color = JaneColors.textSecondary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(threeStarPctTxt) {
                        centerVerticallyTo(threeStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            PercentBar(
                fraction = threePercent,
                modifier = this
                    .constrainAs(threeStarBar) {
                        // This row chains under the four-star bar, continuing the same 2dp
                        // vertical stack.
                        top.linkTo(fourStarBar.bottom, margin = 2.dp)
                        linkTo(fiveBarEnd, pctTxtStart, startMargin = 8.dp, endMargin = 8.dp)
                    }
                    .clearAndSetSemantics { }
            )

            val fClick = if (onFilterClick == null) Modifier else Modifier.clickable(
                onClickLabel = filter,
                onClick = { onFilterClick?.invoke(ReviewFilterType.THREE_STAR) }
            )
            Box(
                modifier = Modifier
                    .then(fClick)
                    .constrainAs(threeStarClick) {
                        linkTo(threeStarBar.start, threeStarBar.top, threeStarBar.end, threeStarBar.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .semantics(mergeDescendants = false) {
                        contentDescription = accessThreeText
                        if (selectedFilter == ReviewFilterType.THREE_STAR) {
                            stateDescription = "selected"
                        }
                        role = Role.Button
                    }
            )
        }

        val alphaTwo = when (selectedFilter) {
            ReviewFilterType.ANY, ReviewFilterType.TWO_STAR -> 1.0f
            else -> 0.3f
        }
        val two = Modifier.alpha(alphaTwo)
        with(two) {
            val twoStarText = twoCount.getAbbrText()
            val accessTwoText = stringResource(
                R.string.seller_review_count_description,
                twoStarText,
                2
            )

            val two = stringResource(R.string.two_stars)

            Text(
                text = two,
                color = JaneColors.textPrimary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(twoStarLbl) {
                        centerVerticallyTo(twoStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            Text(
                text = twoStarText,
                color = JaneColors.textSecondary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(twoStarPctTxt) {
                        centerVerticallyTo(twoStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            PercentBar(
                fraction = twoPercent,
                modifier = this
                    .constrainAs(twoStarBar) {
                        // This row chains under the three-star bar.
                        top.linkTo(threeStarBar.bottom, margin = 2.dp)
                        linkTo(fiveBarEnd, pctTxtStart, startMargin = 8.dp, endMargin = 8.dp)
                    }
                    .clearAndSetSemantics { }
            )

            val fClick = if (onFilterClick == null) Modifier else Modifier.clickable(
                onClickLabel = filter,
                onClick = { onFilterClick?.invoke(ReviewFilterType.TWO_STAR) }
            )
            Box(
                modifier = Modifier
                    .then(fClick)
                    .constrainAs(twoStarClick) {
                        linkTo(twoStarBar.start, twoStarBar.top, twoStarBar.end, twoStarBar.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .semantics(mergeDescendants = false) {
                        contentDescription = accessTwoText
                        if (selectedFilter == ReviewFilterType.TWO_STAR) {
                            stateDescription = "selected"
                        }
                        role = Role.Button
                    }
            )
        }

        val alphaOne = when (selectedFilter) {
            ReviewFilterType.ANY, ReviewFilterType.ONE_STAR -> 1.0f
            else -> 0.3f
        }
        val one = Modifier.alpha(alphaOne)
        with(one) {
            val oneStarText = oneCount.getAbbrText()
            val accessOneText = stringResource(
                R.string.seller_review_count_description,
                oneStarText,
                1
            )

            val one = stringResource(R.string.one_star)
            Text(
                text = one,
                color = JaneColors.textPrimary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(oneStarLbl) {
                        centerVerticallyTo(oneStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            Text(
                text = oneStarText,
                color = JaneColors.textSecondary,
                style = JaneTypo.body2_Medium,
                modifier = this
                    .constrainAs(oneStarPctTxt) {
                        centerVerticallyTo(oneStarBar)
                    }
                    .clearAndSetSemantics { }
            )

            PercentBar(
                fraction = onePercent,
                modifier = this
                    .constrainAs(oneStarBar) {
                        // The last row chains under the two-star bar. Nothing is constrained to
                        // its bottom, so it ends the layout's height.
                        top.linkTo(twoStarBar.bottom, margin = 2.dp)
                        linkTo(fiveBarEnd, pctTxtStart, startMargin = 8.dp, endMargin = 8.dp)
                    }
                    .clearAndSetSemantics { }
            )

            val fClick = if (onFilterClick == null) Modifier else Modifier.clickable(
                onClickLabel = filter,
                onClick = { onFilterClick?.invoke(ReviewFilterType.ONE_STAR) }
            )
            Box(
                modifier = Modifier
                    .then(fClick)
                    .constrainAs(oneStarClick) {
                        linkTo(oneStarBar.start, oneStarBar.top, oneStarBar.end, oneStarBar.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .semantics(mergeDescendants = false) {
                        contentDescription = accessOneText
                        if (selectedFilter == ReviewFilterType.ONE_STAR) {
                            stateDescription = "selected"
                        }
                        role = Role.Button
                    }
            )
        }
    }
}

/**
 * These are plain Float values converted with `.dp` where used. The bar height is 32dp, and the
 * margin is 16dp, used both as bar-row padding and header spacing.
 */
val PercentBarHeight = 4.0f * 8.0f
val PercentBarMargin = 4.0f * 4.0f

/**
 * Draws a fixed-height track in the background color with a fill box over its start side. The
 * track's width comes from the caller's modifier, here set by the constraint layout.
 */
@Composable
fun PercentBar(
    fraction: Float,
    modifier: Modifier = Modifier,
    color: Color = JaneColors.primary,
    background: Color = JaneColors.gray2,
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .height(PercentBarHeight.dp)
            .background(background)
    ) {
        // The fill's width is the fraction of the track's width, clamped to [0, 1]. For example,
        // 0.42 covers 42%, 1.3 covers all of it, and -0.1 covers none. fillMaxHeight makes it
        // match the 32dp track.
        Box(
            Modifier
                .background(color, RectangleShape)
                .fillMaxHeight()
                .fillMaxWidth(fraction.coerceIn(0f, 1f))
        )
    }
}
