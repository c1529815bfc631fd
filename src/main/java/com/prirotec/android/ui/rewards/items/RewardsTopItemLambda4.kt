package com.prirotec.android.ui.rewards.items

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val rewardsTopItemPreviewContent =
    @Composable {
        // Fixed sample arguments so the preview renders without live rewards data.
        RewardsTopItem(
            rank = "Annie",
            convertPointsRequirement = 101,
            currentPoints = "Select",
            rewardsPointsBalance = 23,
            tierName = "Insider",
        )
    }
