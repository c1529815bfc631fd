/*
 * Renders a size-fit summary for review ratings. SizingStats reads the rating buckets from
 * UiSizeRatings, shows what share of ratings fell in the normal bucket, and, when expanded,
 * reveals a LineBarGraph. LineBarGraph stacks a LineBar over three count labels whose spoken text
 * replaces the visible text. A single MutableTransitionState drives both the chevron rotation and
 * the expand animation. The caller owns `expanded` and is expected to flip it through onClick.
 */
package com.prirotec.android.ui.reviews

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.ShoeWidthRatingCounts
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.reviews.models.UiSizeRatings

/**
 * Draws a horizontal track with dividers at one third and two thirds of its width, plus a marker
 * whose horizontal position is `percent` of the layout width.
 */
@Composable
fun LineBar(
    percent: Float,
    modifier: Modifier = Modifier,
    bgColor: Color = JaneColors.gray2,
    dividerColor: Color = JaneColors.gray4,
    barColor: Color = JaneColors.primary,
) {
    ConstraintLayout(modifier = modifier) {
        val (bg, startDiv, endDiv, slider) = createRefs()
        val startGuide = createGuidelineFromStart(1.0f / 3.0f)
        val endGuide = createGuidelineFromEnd(1.0f / 3.0f)
        // Values outside 0..1 are clamped, so 1.3 puts the marker at the end edge. The marker is
        // centred on this guideline, so at 0 or 1 half of its 6dp width lies beyond the track.
        val sliderGuide = createGuidelineFromStart(percent.coerceIn(0.0f, 1.0f))

        Box(
            Modifier
                .background(bgColor, shape = RectangleShape)
                .constrainAs(bg) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                    // The track takes half the parent height and is vertically centred. In a
                    // 20dp-tall bar that is a 10dp track, while the full-height marker sticks out
                    // 5dp above and below it.
                    height = Dimension.percent(0.5f)
                }
        )
        Box(
            Modifier
                .background(dividerColor, shape = RectangleShape)
                .constrainAs(startDiv) {
                    // Linking both edges to the same guideline centres this 2dp divider on the
                    // one-third line. Its top and bottom follow the track rather than the parent.
                    start.linkTo(startGuide)
                    end.linkTo(startGuide)
                    top.linkTo(bg.top)
                    bottom.linkTo(bg.bottom)
                    height = Dimension.fillToConstraints
                    width = Dimension.value(2.dp)
                }
        )
        Box(
            Modifier
                .background(dividerColor, shape = RectangleShape)
                .constrainAs(endDiv) {
                    start.linkTo(endGuide)
                    end.linkTo(endGuide)
                    top.linkTo(bg.top)
                    bottom.linkTo(bg.bottom)
                    height = Dimension.fillToConstraints
                    width = Dimension.value(2.dp)
                }
        )
        Box(
            Modifier
                .background(barColor, shape = RectangleShape)
                .constrainAs(slider) {
                    start.linkTo(sliderGuide)
                    end.linkTo(sliderGuide)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.fillToConstraints
                    width = Dimension.value(6.dp)
                }
        )
    }
}

/**
 * Shows a LineBar above a row of three labels: small at the start, normal in the centre and large
 * at the end. Each label announces a separate description instead of its visible text.
 */
@Composable
fun LineBarGraph(
    percent: Float,
    smallCount: Int,
    @StringRes smallTextId: Int,
    normalCount: Int,
    @StringRes normalTextId: Int,
    largeCount: Int,
    @StringRes largeTextId: Int,
    modifier: Modifier = Modifier,
) {

    Column(modifier = modifier.padding(Dimens.spacing4)) {
        LineBar(
            percent = percent,
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
        )

        val smallText = stringResource(smallTextId)
        // The spoken description and the visible label use the same count and text, but different
        // string resources with the arguments in opposite order.
        val smallContentDesc = stringResource(R.string.size_say_it_runs, smallCount, smallText)
        val smallLabel = stringResource(R.string.size_count, smallText, smallCount)

        val normalText = stringResource(normalTextId)
        val normalContentDesc = stringResource(R.string.size_say_it_runs, normalCount, normalText)
        val normalLabel = stringResource(R.string.size_count, normalText, normalCount)

        val largeText = stringResource(largeTextId)
        val largeContentDesc = stringResource(R.string.size_say_it_runs, largeCount, largeText)
        val largeLabel = stringResource(R.string.size_count, largeText, largeCount)

        Row(
            modifier = Modifier
                .padding(top = Dimens.spacing4)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = smallLabel,
                modifier = Modifier.clearAndSetSemantics {
                    // clearAndSetSemantics drops the Text's own semantics, so screen readers hear
                    // only this description and not the visible label.
                    contentDescription = smallContentDesc
                },
                color = JaneColors.textSecondary,
                style = JaneTypo.body2,
            )
            // Weight 1 gives the centred normal label all the leftover width, which pushes the
            // small and large labels to the row edges.
            Text(
                modifier = Modifier
                    .weight(1.0f)
                    .clearAndSetSemantics { contentDescription = normalContentDesc },
                text = normalLabel,
                color = JaneColors.textSecondary,
                style = JaneTypo.body2,
                textAlign = TextAlign.Center,
            )
            Text(
                text = largeLabel,
                modifier = Modifier.clearAndSetSemantics { contentDescription = largeContentDesc },
                color = JaneColors.textSecondary,
                style = JaneTypo.body2,
            )
        }
    }
}

/**
 * Shows the fit headline and an animated chevron, and, while `expanded` is true, the LineBarGraph
 * breakdown, followed by a divider.
 */
@Composable
fun SizingStats(
    ratings: UiSizeRatings,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val counts = ratings.ratings
    val totalCounts = counts?.totalCount ?: 0

    // Nothing at all is composed when the counts are null or their total is zero or negative, so
    // the percentage below never divides by zero.
    if (totalCounts <= 0) {
        return
    }

    // The remembered state keeps its value across recompositions and starts at the first
    // `expanded` value, so the first appearance is not animated. Setting targetState on each
    // recomposition starts the transition whenever `expanded` changes.
    val state = remember { MutableTransitionState(expanded) }
    state.targetState = expanded
    val transition = updateTransition(state, label = "Expand State")

    // A spring animates the chevron between 0 and 180 degrees, so it points up while expanded.
    val angle by transition.animateFloat(
        transitionSpec = { spring() }, label = "Arrow Degrees",
    ) { expanded ->
        val degrees = if (expanded) 180f else 0f
        degrees
    }

    // The state description says what the section is now, and the click label says what tapping
    // will do.
    val stateDesc = stringResource(if (expanded) R.string.expanded else R.string.collapsed)
    val actionDesc = stringResource(if (expanded) R.string.hear_less else R.string.hear_more)

    val modifierWithAction = modifier
        .semantics {
            stateDescription = stateDesc
        }
        .clickable(onClickLabel = actionDesc,) {
            onClick?.invoke()
        }

    Column(
        modifier = modifierWithAction,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(start = Dimens.spacing4)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier
                .weight(1f)
                .padding(vertical = Dimens.spacing4)) {
                // With normalCount 30 and a total of 40, this gives 0.75 and the text "75%". toInt
                // truncates, so two thirds shows as "66%".
                val fitsPercent = (ratings.normalCount.toFloat() / totalCounts.toFloat())
                val fitsValue = "${(fitsPercent * 100).toInt()}%"
                val sizeFitText = stringResource(
                    if (counts is ShoeWidthRatingCounts) {
                        R.string.shoes_say_it_fits
                    } else {
                        R.string.size_say_it_fits
                    },
                    fitsValue,
                )

                Text(
                    text = sizeFitText,
                    color = JaneColors.textTertiary,
                    style = JaneTypo.body2,
                )
                Text(
                    text = stringResource(id = if (counts is ShoeWidthRatingCounts) R.string.true_to_width else R.string.true_to_size),
                    color = JaneColors.textPrimary,
                    style = JaneTypo.headline6_Medium,
                )
            }
            // The icon has no description because the parent's state description and click label
            // already tell a screen reader the expansion state.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .padding(Dimens.spacing3)
                    .size(24.dp)
                    .rotate(angle),
                tint = JaneColors.colorControlNormal,
            )
        }

        // Sharing `state` makes the graph enter and exit with the same transition that rotates the
        // chevron. mergeDescendants lets a screen reader read the graph as one node.
        AnimatedVisibility(
            visibleState = state,
            modifier = Modifier.semantics(mergeDescendants = true) {},
        ) {
            val isShoe = counts is ShoeWidthRatingCounts

            // Very small and small ratings are merged into one count for the graph. Large and very
            // large are merged the same way for largeCount.
            val smallCount = ratings.verySmallCount + ratings.smallCount
            // Weighted average rating (1..5) mapped onto 0..1
            val percentCalc = {
                val small = ratings.verySmallCount + ratings.smallCount + ratings.normalCount + ratings.largeCount + ratings.veryLargeCount
                val big = ratings.verySmallCount + (ratings.smallCount * 2) + (ratings.normalCount * 3) + (ratings.largeCount * 4) + (ratings.veryLargeCount * 5)
                if (totalCounts > 0 && small != 0) {
                    (big.toFloat() / small.toFloat() - 1) * 0.25f
                } else {
                    // The mean is (big / small − 1) × 0.25, where `small` is the total of all five
                    // buckets and `big` weights them 1 to 5. For buckets 0, 2, 6, 2, 0: small is
                    // 10 and big is 30, so the mean is 3 and the marker sits at 0.5. All very
                    // small gives 0, and all very large gives 1. With an empty total, this branch
                    // returns 0 and the marker sits at the start.
                    0f
                }
            }

            LineBarGraph(
                percent = percentCalc(),
                smallCount = smallCount,
                smallTextId = if (isShoe) {
                    // Shoe width counts are labelled narrow and wide, and other counts smaller and
                    // larger.
                    R.string.narrow
                } else {
                    R.string.smaller
                },
                normalCount = ratings.normalCount,
                normalTextId = if (isShoe) {
                    R.string.true_to_width
                } else {
                    R.string.true_to_size
                },
                largeCount = (ratings.largeCount + ratings.veryLargeCount),
                largeTextId = if (isShoe) {
                    R.string.wide
                } else {
                    R.string.larger
                },
            )
        }

        // The divider is drawn whether or not the breakdown is expanded.
        Divider(color = JaneColors.gray4)
    }
}
