package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.prirotec.android.R

/**
 * Grid item for the categories header; its top margin depends on whether suggestions are present.
 */
private class HeaderItem(
    private val state: HomeSearchState,
    private val headerTopMarginModifier: Modifier,
    private val itemPadding: Dp
) : @Composable LazyGridItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // Reads the suggestions list during composition, so the margin is added or dropped on the
        // next recomposition when that list changes.
        SearchHeaderListItem(
            titleResId = R.string.search_categories,
            // The top margin is only needed when suggestions are shown above the header
            modifier = Modifier
                .then(if (state.suggestionsState.list.isNotEmpty()) headerTopMarginModifier else Modifier)
                .fillMaxWidth(),
            itemPadding = itemPadding
        )
    }
}
