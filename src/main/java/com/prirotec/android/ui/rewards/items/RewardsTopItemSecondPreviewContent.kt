/*
 * Renders the rewards header item a second time for preview, using the same fixed name, tiers, 101
 * cents away and 23 points.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val rewardsTopItemSecondPreviewContent =
    @Composable {
        // Same sample values as the first preview; keep them in step when the parameters change.
        RewardsTopItem(
            name = "Annie",
            spentCentsAway = 101,
            currentTier = "Select",
            points = 23,
            becomingTier = "Insider",
        )
    }
