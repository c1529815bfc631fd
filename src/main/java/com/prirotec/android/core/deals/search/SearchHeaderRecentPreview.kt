/*
 * Preview of SearchHeaderListItem titled with R.string.recent at full width.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.prirotec.android.R

@Preview
@Composable
fun SearchHeaderRecentPreview() {
    // An empty trailing lambda is passed here, unlike the search-for preview, which omits it.
    SearchHeaderListItem(
        R.string.recent,
        Modifier.fillMaxWidth(),
    ) {}
}
