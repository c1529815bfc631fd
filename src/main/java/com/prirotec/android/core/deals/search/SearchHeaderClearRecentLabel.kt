/*
 * Shows the short R.string.clear word in semibold body style. Screen readers announce the longer
 * R.string.search_clear_recent description instead. The RowScope receiver means it can only be
 * called inside a Row.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneTypo
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.SearchHeaderClearRecentLabel() {
    val contentDesc =
        stringResource(R.string.search_clear_recent)
    // clearAndSetSemantics drops the Text's own semantics, so only this description is announced,
    // not the visible word as well.
    Text(
        text = stringResource(R.string.clear),
        modifier = Modifier
            .clearAndSetSemantics {
                this.contentDescription =
                    contentDesc
            },
        style = JaneTypo.body1_SemiBold,
    )
}
