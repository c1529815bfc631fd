/*
 * Renders the rewards header item inside a Material Surface, so its text and background follow the
 * theme's surface colours, using fixed sample values.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val rewardsTopItemSurfacePreview =
    @Composable {
        // Same arguments as the bare preview, wrapped in Surface to show themed colours.
        Surface {
            RewardsTopItem(
                name = "Annie",
                spentCentsAway = 101,
                currentTier = "Select",
                points = 23,
                becomingTier = "Insider",
            )
        }
    }
