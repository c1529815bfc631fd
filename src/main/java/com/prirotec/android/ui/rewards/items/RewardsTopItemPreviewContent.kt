/*
 * Renders the rewards header item once with fixed sample values, 101 cents away and 23 points, so
 * its layout can be previewed on its own.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val rewardsTopItemPreviewContent =
    @Composable {
        // Fixed sample arguments so the preview renders without live rewards data.
        RewardsTopItem(
            name = "Annie",
            spentCentsAway = 101,
            currentTier = "Select",
            points = 23,
            becomingTier = "Insider",
        )
    }
