package com.prirotec.android.core.deals.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Grid item that draws the categories list from state, keeping its scroll position in the given
 * LazyListState.
 */
private class CategoriesItem(
    private val state: HomeSearchState,
    private val categoriesPhoneState: LazyListState,
    private val onCategoryClick: (UiCategory) -> Unit
) : @Composable LazyGridItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // Reads state.categories at compose time, so the list follows the current state on each
        // recomposition.
        HomeSearchCategoriesList(
            categories = state.categories,
            categoriesPhoneState = categoriesPhoneState,
            onCategoryClick = onCategoryClick
        )
    }
}
