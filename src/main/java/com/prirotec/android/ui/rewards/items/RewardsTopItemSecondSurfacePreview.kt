/*
 * Renders the rewards header item inside a Material Surface, so it takes the surface's background
 * and content colours, with the second preview's fixed values.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val rewardsTopItemSecondSurfacePreview =
    @Composable {
        // Themed twin of the second preview; the arguments match it exactly.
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
