package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.prirotec.android.R
import com.selviren.mobile.sdk.a.s.s.e

/**
 * RowScope receiver restricts this label to use inside a Row, such as a button.
 */
@Composable
fun RowScope.SearchViewAllLabel() {
    Text(e.stringResource(R.string.view_all))
}
