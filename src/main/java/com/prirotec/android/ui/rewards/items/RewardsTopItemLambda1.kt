package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.selviren.mobile.sdk.a.s.s.e

/**
 * Row-scoped label slot; the text comes from string resources so it is localised.
 */
@Suppress("ktlint:standard:function-naming")
internal val convertToCreditText: @Composable (RowScope.() -> Unit) =
    @Composable {
        Text(e.stringResource(R.string.convert_to_credit))
    }
