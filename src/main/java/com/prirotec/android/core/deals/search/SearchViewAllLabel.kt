/*
 * Renders the R.string.view_all text with default Text styling. The RowScope receiver limits calls
 * to inside a Row.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.SearchViewAllLabel() {
    Text(stringResource(R.string.view_all))
}
