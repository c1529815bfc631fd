package com.prirotec.android.core.deals.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.prirotec.android.core.ui.common.NavigationBarPadding

/**
 * Grid item that pads the content for the navigation bar.
 */
@Composable
fun LazyGridItemScope.HomeSearchMainNavPadding() {
    // Occupies a grid cell so the last items are not hidden behind the navigation bar.
    NavigationBarPadding()
}
