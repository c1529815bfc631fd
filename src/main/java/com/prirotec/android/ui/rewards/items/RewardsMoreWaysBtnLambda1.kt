package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.selviren.mobile.sdk.a.s.s.e

/**
 * Typed with a RowScope receiver so it can fill a row-scoped content slot; the suppression stops
 * the lint naming rule flagging this composable value.
 */
@Suppress("ktlint:standard:function-naming")
internal val seeMoreWaysToEarnText: @Composable (RowScope.() -> Unit) =
    @Composable {
        Text(e.stringResource(R.string.see_more_ways_to_earn))
    }
