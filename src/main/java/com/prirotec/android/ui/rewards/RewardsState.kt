/*
 * Turns the Compose states passed in (the rewards response, loading, error, conversion state, the
 * show-all flag, a name and an image URL pair) into read-only delegated properties and derives the
 * rewards screen's list from them. Each `derivedStateOf` block recomputes when a state it reads
 * changes. `items` builds the list in a fixed order: the header, the ways-to-earn section, a
 * top-tier or next-tier title, one row per tier, then a URL button. `currentTierIndex` reads
 * `items`, and `historyItems` reads `balance`, so these update along with them.
 */
package com.prirotec.android.ui.rewards

import androidx.compose.runtime.State
import com.prirotec.android.core.account.RewardsConvertState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import com.prirotec.android.R
import com.prirotec.android.api.repository.RewardsData
import com.prirotec.android.ui.rewards.history.HistoryListItem

class RewardsState(
    rewardsState: State<RewardsData?>,
    loadingState: State<Boolean>,
    errorState: State<String?>,
    convertState: State<RewardsConvertState>,
    showAllWaysState: State<Boolean>,
    nameState: State<String?>,
    imagesUrlState: State<Pair<String?, String?>?>,
) {
    val respState by rewardsState
    val showAllWays by showAllWaysState
    val name by nameState
    val imagesPair by imagesUrlState
    val convertState by convertState
    val isLoading by loadingState
    val error by errorState

    /**
     * Falls back to 0 while the response is null.
     */
    val balance by derivedStateOf {
        respState?.customerDetails?.pointsBalance ?: 0L
    }
    val items by derivedStateOf {
        val resp = respState ?: return@derivedStateOf emptyList()
        val list = mutableListOf<RewardsListItem>()

        val customerDetails = resp.customerDetails
        val vipTiers = resp.vipTiers
        // Without a tier from the backend, fall back to the cheapest tier, then to the first one
        val vipCurrentTierName = customerDetails.vipTierName
            ?: vipTiers.minByOrNull { it.entryThreshold.amountSpentCents }?.name
            ?: vipTiers.firstOrNull()?.name
        // The result is -1 when no tier matches, and the next tier is then `vipTiers[0]`. With 3
        // tiers: index 0 gives next = tier 1 and `achieving` false; index 1 gives `achieving`
        // true; index 2 leaves `isNextOpened` false.
        val becomingInd =
            vipTiers.indexOfFirst { it.name == vipCurrentTierName }
        val isNextOpened = becomingInd < vipTiers.size - 1
        val dollarsToStayOrBecome =
            if (isNextOpened) {
                // If the upgrade requirement is missing, this shows 0 cents rather than null, so
                // the next-tier title is still shown.
                customerDetails.vipTierUpgradeRequirements?.amountCentsNeeded ?: 0L
            } else {
                null
            }
        val tierNextName = if (isNextOpened) {
            vipTiers[becomingInd + 1].name
        } else {
            // At the top tier this picks the highest-threshold tier, which is non-null whenever
            // tiers exist. That sends the code below into the "you are at the top" branch.
            vipTiers.maxByOrNull { it.entryThreshold.amountSpentCents }?.name
        }
        val rewardsBecoming = RewardsBecoming(
            achieving = becomingInd == vipTiers.size - 2,
            next = tierNextName
        )

        if (vipCurrentTierName != null) {
            list += RewardsListItem.Main(
                name = name,
                points = customerDetails.pointsBalance,
                currentTier = vipCurrentTierName,
                spendCentsAway = dollarsToStayOrBecome,
                becoming = rewardsBecoming,
                phoneUrl = imagesPair?.first,
                tabletUrl = imagesPair?.second,
            )
        }

        val allWaysToEarn = resp.campaigns.map {
            RewardsListItem.WayToEarn(
                title = it.title,
                desc = it.details,
                icon = it.icon,
                points = it.rewardText,
                id = it.id,
            )
        }
        if (allWaysToEarn.isNotEmpty()) {
            list += RewardsListItem.TitleItem(
                titleId = R.string.ways_to_earn,
                descId = R.string.ways_to_earn_desc,
            )
            // When collapsed, only the first three campaigns show. For example, 5 campaigns give 3
            // rows plus `MoreWays`.
            val waysToEarn = if (showAllWays) {
                allWaysToEarn
            } else {
                allWaysToEarn.take(3)
            }
            list += waysToEarn
            if (allWaysToEarn.size > waysToEarn.size) {
                list += RewardsListItem.MoreWays
            }
        }

        // This is null only when `vipTiers` is empty, and then no title is added.
        if (tierNextName != null) {
            if (dollarsToStayOrBecome == null) {
                list += RewardsListItem.TitleItem(
                    titleId = R.string.you_are_at_the_top_title,
                    descId = R.string.you_are_at_the_top_desc,
                )
            } else {
                list += RewardsListItem.TitleBecoming(
                    awayPoints = dollarsToStayOrBecome,
                    becoming = rewardsBecoming,
                )
            }
        }

        val tierThresholdsForAllTiers = vipTiers.map { it.entryThreshold.amountSpentCents }
        list += vipTiers.mapIndexed { index, tier ->
            val color = when {
                index == 0 -> {
                    TierColor.Select
                }
                index == vipTiers.size - 1 -> {
                    TierColor.AllAccess
                }
                else -> {
                    TierColor.Insider
                }
            }
            // Upper bound of this tier: one dollar below the next tier's entry threshold
            val maxUserWithinTier = tierThresholdsForAllTiers.getOrNull(index + 1)?.minus(100)
            // The last tier has no next threshold, so `maxSpentCents` is null. For example, a next
            // threshold of 50000 cents gives 49900.
            RewardsListItem.Tier(
                tier = tier,
                maxSpentCents = maxUserWithinTier,
                userTier = tier.name == vipCurrentTierName,
                tierColor = color,
            )
        }

        list += RewardsListItem.UrlButton

        list
    }

    val currentTierIndex by derivedStateOf {
        // This is a position in the whole `items` list, offset by the header and section rows, not
        // an index into `vipTiers`. It is -1 when no tier row belongs to the user.
        items.indexOfFirst { it is RewardsListItem.Tier && it.userTier }
    }
    val historyItems by derivedStateOf {
        val resp = respState
        val customerDetails = resp?.customerDetails
        // The balance row always comes first, followed by history entries newest first. With no
        // history there is an empty marker plus up to three campaigns instead.
        val list = buildList {
            add(HistoryListItem.Top(balance = balance))
            val items = customerDetails?.historyItems
                ?.sortedByDescending { it.createdAt }
                ?.map { HistoryListItem.Item(it) } ?: emptyList()
            if (items.isEmpty()) {
                add(HistoryListItem.EmptyTop)
                addAll(
                    resp?.campaigns?.map { HistoryListItem.WayEarn(it) }?.take(3) ?: emptyList()
                )
            } else {
                addAll(items)
            }
        }
        list
    }
}
