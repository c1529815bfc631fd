/*
 * Supplies a parameterless content lambda that draws the see-more-ways-to-earn label from string
 * resources, so the shown text follows the device locale.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

/**
 * Typed with a RowScope receiver so it can fill a row-scoped content slot; the suppression stops
 * the lint naming rule flagging this composable value.
 */
@Suppress("ktlint:standard:function-naming")
internal val seeMoreWaysToEarnText: @Composable (RowScope.() -> Unit) =
    @Composable {
        Text(stringResource(R.string.see_more_ways_to_earn))
    }
