/*
 * Holds a ready-made, parameterless content lambda for the rewards-history label, so callers pass
 * this value instead of writing the Text inline.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

/**
 * Row-scoped label slot; the text comes from string resources so it is localised.
 */
@Suppress("ktlint:standard:function-naming")
internal val rewardsHistoryText: @Composable (RowScope.() -> Unit) =
    @Composable {
        Text(stringResource(R.string.rewards_history))
    }
