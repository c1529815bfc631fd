/*
 * Preview that renders SearchViewAllBtn with no arguments.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun SearchViewAllBtnPreview() {
    SearchViewAllBtn()
}
