/*
 * Stores a composable lambda that renders RewardsMoreWaysBtn with its default arguments and no
 * wrapper.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val rewardsMoreWaysBtnPreviewContent =
    @Composable {
        RewardsMoreWaysBtn()
    }
