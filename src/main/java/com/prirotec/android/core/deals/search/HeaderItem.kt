package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.R

/**
 * Grid item for the categories header; its top margin depends on whether suggestions are present.
 */
@Composable
internal fun CategoriesHeader(
    state: HomeSearchState,
    modifier: Modifier,
) {
        // Reads the suggestions list during composition, so the margin is added or dropped on the
        // next recomposition when that list changes.
        SearchHeaderListItem(
            titleId = R.string.search_categories,
            // The top margin is only needed when suggestions are shown above the header
            modifier = Modifier
                .then(if (state.suggestionsState.list.isNotEmpty()) modifier else Modifier)
                .fillMaxWidth(),
        )
}
