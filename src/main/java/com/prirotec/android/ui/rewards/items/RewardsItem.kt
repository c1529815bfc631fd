/*
 * Renders one row of the rewards list by checking which RewardsListItem subtype it receives and
 * calling the matching row composable with that item's data. The caller's modifier is passed to
 * every row. Each row gets only the callbacks it uses. Any subtype without a branch draws nothing.
 * The wayMargin value is computed once per call but only the WayToEarn and Tier rows use it.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.utils.ext.convertPointsToCurrencyString
import com.prirotec.android.ui.rewards.RewardsListItem

@Composable
fun RewardsItem(
    item: RewardsListItem,
    modifier: Modifier = Modifier,
    onUrlClick: ((url: String) -> Unit)? = null,
    onMoreClick: (() -> Unit)? = null,
    onPerksClick: (() -> Unit)? = null,
    onConvertClick: (() -> Unit)? = null,
    onHistoryClick: (() -> Unit)? = null,
    isTablet: Boolean = false
) {
    // The top gap between earning rows and tier rows is Dimens.spacing6 on tablets and a fixed
    // 16dp on other devices.
    val wayMargin = if (isTablet) Dimens.spacing6 else 16.dp
    when (item) {
        is RewardsListItem.Main -> {
            // The header row is the only one that receives the perks, convert and history
            // callbacks. The tier it is heading toward is turned into text here through getText().
            RewardsTopItem(
                name = item.name,
                points = item.points,
                currentTier = item.currentTier,
                spentCentsAway = item.spendCentsAway,
                becomingTier = item.becoming.getText(),
                modifier = modifier,
                jodieUrl = item.phoneUrl,
                jodieTabletUrl = item.tabletUrl,
                onPerksClick = onPerksClick,
                onConvertClick = onConvertClick,
                onHistoryClick = onHistoryClick
            )
        }

        is RewardsListItem.TitleItem -> {
            // The item holds string resource ids, so the title and description are looked up
            // during composition.
            RewardsTitleDesc(
                title = stringResource(item.titleId),
                desc = stringResource(item.descId),
                modifier = modifier
            )
        }

        is RewardsListItem.WayToEarn -> {
            // The same top gap is added to the caller's modifier so that consecutive earning rows
            // are spaced apart.
            RewardWayToEarn(
                title = item.title,
                desc = item.desc,
                icon = item.icon,
                points = item.points,
                modifier = modifier.padding(top = wayMargin),
                isTablet = isTablet
            )
        }

        is RewardsListItem.MoreWays -> {
            RewardsMoreWaysBtn(
                modifier = modifier,
                onClick = onMoreClick
            )
        }

        is RewardsListItem.Tier -> {
            val currentTier = item.userTier
            val spentText = convertPointsToCurrencyString(
                points = item.minSpentCents,
            )
            // A null maxSpentCents means the tier has no upper bound. That case uses spend_x_plus
            // with only the lower amount; otherwise spend_interval shows both amounts.
            val spentTextNext = item.maxSpentCents?.let { convertPointsToCurrencyString(it) }
            val spentString = when {
                spentTextNext == null -> stringResource(R.string.spend_x_plus, spentText)
                else -> stringResource(R.string.spend_interval, spentText, spentTextNext)
            }
            RewardsTier(
                tierName = item.name,
                pointsMultiplier = item.pointsMultiplier,
                desc = spentString,
                myTier = currentTier,
                tierColor = item.tierColor,
                modifier = modifier.padding(
                    top = wayMargin,
                    bottom = Dimens.spacing2
                )
            )
        }

        is RewardsListItem.TitleBecoming -> {
            // Passing null for desc makes this heading a title only. The title is filled with the
            // formatted away amount and the next tier's text.
            RewardsTitleDesc(
                title = stringResource(
                    R.string.you_are_only_x_from_title,
                    convertPointsToCurrencyString(item.awayPoints), //TODO вынести в стейт
                    item.becoming.getText()
                ),
                desc = null,
                modifier = modifier
            )
        }

        is RewardsListItem.UrlButton -> {
            // The URL callback is passed on unchanged; the row itself does not decide which url is
            // used.
            RewardsUrlBtn(
                modifier = modifier,
                onClick = onUrlClick
            )
        }

        else -> {}
    }
}
