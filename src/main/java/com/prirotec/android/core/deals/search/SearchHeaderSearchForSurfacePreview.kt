/*
 * Wraps SearchHeaderSearchForPreview in a Material Surface so the preview gets the theme's
 * background and content colors.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SearchHeaderSearchForSurfacePreview() {
    Surface(
        content = {
            SearchHeaderSearchForPreview()
        },
    )
}
