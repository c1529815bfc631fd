/*
 * Preview showing HomeSearchBar with the sample text "test", stretched to the full available
 * width.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun HomeSearchBarPreview() {
    HomeSearchBar(
        "test",
        Modifier.fillMaxWidth()
    )
}
