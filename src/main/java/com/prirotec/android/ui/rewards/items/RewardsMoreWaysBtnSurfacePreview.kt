/*
 * Stores a composable lambda that draws RewardsMoreWaysBtn inside a default Material Surface,
 * which supplies theme background and content color.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val rewardsMoreWaysBtnSurfacePreview =
    @Composable {
        Surface {
            RewardsMoreWaysBtn()
        }
    }
