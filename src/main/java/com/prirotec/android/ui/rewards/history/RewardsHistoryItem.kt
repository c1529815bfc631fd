/*
 * Renders one row of the rewards history list in Jetpack Compose, picking a composable for each
 * HistoryListItem variant: a balance header, an empty-state header, a dated points entry or a
 * way-to-earn card. RewardsHistoryItem is the dispatch point, and it passes the caller's modifier
 * to the outer layout of the chosen composable. The entry and way-to-earn rows fill the width with
 * a Box and centre their content at Dimens.tabletMaxWidth, so the content stays bounded on wide
 * screens. The points pill and the balance text replace their accessibility semantics with their
 * own content description, so screen readers skip the visual formatting.
 */
package com.prirotec.android.ui.rewards.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.ui.rewards.items.RewardWayToEarn
import java.text.NumberFormat
import java.time.Instant
import kotlin.math.abs

@Composable
fun RewardsHistoryItem(
    item: HistoryListItem,
    modifier: Modifier = Modifier,
) {
    // Each of the four variants maps to exactly one composable, and each one receives the same
    // modifier.
    when (item) {
        is HistoryListItem.Top -> {
            RewardsHistoryTop(item.balance, modifier)
        }
        is HistoryListItem.EmptyTop -> {
            RewardsHistoryEmptyTop(modifier)
        }
        is HistoryListItem.Item -> {
            // run brings action, createdAt and points from item.data into scope. showDivider keeps
            // its default of true, so entries shown through this path always draw a divider.
            item.data.run {
                RewardsHistoryEntry(
                    action = action,
                    createdAt = createdAt,
                    points = points,
                    modifier = modifier,
                )
            }
        }
        is HistoryListItem.WayEarn -> {
            RewardHistoryWayToEarn(item, modifier = modifier)
        }
    }
}

@Composable
fun RewardHistoryWayToEarn(
    item: HistoryListItem.WayEarn,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        with(item) {
            // Four times spacing4 is the same inset that every composable here uses for its side
            // padding.
            val padding = Dimens.spacing4 * 4
            // The card gets a fresh Modifier, so the caller's modifier only affects the outer Box.
            // The card is padded on the start, end and top but not the bottom.
            RewardWayToEarn(
                title,
                desc,
                icon,
                points, modifier = Modifier
                    .padding(
                        start = padding,
                        end = padding,
                        top = padding,
                    )
                    .width(Dimens.tabletMaxWidth)
            )
        }
    }
}

@Composable
fun RewardsHistoryEmptyTop(
    modifier: Modifier = Modifier,
) {
    val padding = Dimens.spacing4 * 4
    Column(
        modifier = modifier.padding(horizontal = padding, vertical = Dimens.spacing8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both texts fill the width so that TextAlign.Center centres them across the row rather
        // than within their own text bounds.
        Text(
            text = stringResource(R.string.empty_rewards_history),
            modifier = Modifier.fillMaxWidth(1f),
            color = JaneColors.textTertiary,
            textAlign = TextAlign.Center,
            style = JaneTypo.body2,
        )
        Text(
            text = stringResource(R.string.start_earning),
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(top = Dimens.spacing8),
            color = JaneColors.textPrimary,
            textAlign = TextAlign.Center,
            style = JaneTypo.headline5_MillerSemiBold,
        )
    }
}

@Composable
fun RewardsHistoryEntry(
    action: String,
    createdAt: Instant,
    points: Long,
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
) {
    val padding = Dimens.spacing4 * 4
    val paddingHalf = Dimens.spacing2
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Merging descendants makes the action, the date and the points pill one accessibility
        // node, so a screen reader announces the entry as a single item.
        Column(
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .width(Dimens.tabletMaxWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(padding),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(padding),
            ) {
                // weight(1f) gives the text column all the width the pill doesn't use, which
                // pushes the pill to the row's end.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = paddingHalf),
                    verticalArrangement = Arrangement.spacedBy(paddingHalf),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = action,
                        color = JaneColors.textPrimary,
                        style = JaneTypo.body1_SemiBold,
                    )
                    // The timestamp is formatted by the shared SHORT_MONTH_YEAR_FORMATTER, so the
                    // entry shows only the precision that formatter produces.
                    Text(
                        text = ShippingDisplayFormatter.SHORT_MONTH_YEAR_FORMATTER.format(createdAt),
                        color = JaneColors.textTertiary,
                        style = JaneTypo.body2,
                    )
                }
                // An entry with zero points shows no pill at all, so the sign logic below only
                // ever sees non-zero values.
                if (points != 0L) {
                    val isEarned = points >= 0L
                    val context = LocalContext.current
                    // The sign is written out and the magnitude comes from abs. For example,
                    // points = 40 gives "+ 40" and points = -25 gives "- 25".
                    val pointsTxt = (if (isEarned) "+ " else "- ") + abs(points)
                    // Spoken as a plural without the spacing after the sign
                    val pointsSemantics = Modifier.clearAndSetSemantics {
                        // The plural form is chosen by the signed value, so -25 selects with
                        // quantity -25 and formats with "-25".
                        contentDescription = context.resources.getQuantityString(
                            R.plurals.points_plural,
                            points.toInt(),
                            pointsTxt.filterNot { it.isWhitespace() }
                        )
                    }
                    // Earned points get a fixed light green background and secondary_green text.
                    // Spent points get gray2 with the primary text colour.
                    Text(
                        modifier = pointsSemantics
                            .background(
                                color = if (isEarned) Color(0xFFEDF6F2) else JaneColors.gray2,
                                shape = RoundedCornerShape(16.dp)
                            )
                            .padding(horizontal = Dimens.spacing3, vertical = paddingHalf),
                        text = pointsTxt,
                        color = if (isEarned) colorResource(R.color.secondary_green) else JaneColors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = JaneTypo.body1_SemiBold,
                    )
                }
            }
            // The divider starts at the same inset as the row padding, so it lines up with the
            // text rather than the screen edge.
            if (showDivider) {
                Divider(color = JaneColors.gray3, startIndent = padding)
            }
        }
    }
}

@Composable
fun RewardsHistoryTop(
    balance: Long?,
    modifier: Modifier = Modifier,
) {
    val padding = Dimens.spacing4 * 4
    // The whole header is merged into one accessibility node, so the number and the "reward
    // points" label are read together.
    Column(
        modifier = modifier
            .semantics(mergeDescendants = true) {}
            .fillMaxWidth()
            .padding(top = Dimens.spacing8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val context = LocalContext.current
        // A null balance is shown as 0. The number is grouped by the default locale, so 12345
        // becomes "12,345" in a US locale.
        val balanceTxt = NumberFormat.getNumberInstance().format(balance ?: 0L)
        val balanceText = buildAnnotatedString {
            append(balanceTxt)
            // The points abbreviation is drawn at headline5's font size inside the larger
            // headline2 number, so it appears as a smaller suffix.
            withStyle(SpanStyle(fontSize = JaneTypo.headline5.fontSize)) {
                append(context.getString(R.string.points_abbr))
            }
        }
        Text(
            modifier = Modifier
                .clearAndSetSemantics {
                    // The spoken description is only the formatted number, without the
                    // abbreviation. The label text below provides the context.
                    contentDescription = balanceTxt
                }
                .padding(horizontal = padding),
            text = balanceText,
            color = JaneColors.textPrimary,
            style = JaneTypo.headline2_Miller.copy(fontWeight = FontWeight.SemiBold)
        )
        Text(
            modifier = Modifier.padding(start = padding, end = padding, top = Dimens.spacing3),
            text = stringResource(R.string.reward_points),
            color = JaneColors.textSecondary,
            style = JaneTypo.body2,
        )
        // This divider has no start indent, unlike the entry dividers, so it spans the full width
        // under the header.
        Divider(
            modifier = Modifier.padding(top = Dimens.spacing8),
            color = JaneColors.gray4,
        )
    }
}
