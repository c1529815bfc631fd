/*
 * Preview of SearchHeaderListItem titled with R.string.search_for at full width. No trailing
 * lambda is passed here.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.prirotec.android.R

@Preview
@Composable
fun SearchHeaderSearchForPreview() {
    SearchHeaderListItem(
        R.string.search_for,
        Modifier.fillMaxWidth(),
    )
}
