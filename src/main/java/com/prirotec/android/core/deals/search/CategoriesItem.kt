package com.prirotec.android.core.deals.search

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.collections.immutable.ImmutableList
import androidx.compose.runtime.Composable

/**
 * Grid item that draws the categories list, keeping its scroll position in the given
 * LazyListState.
 */
@Composable
internal fun CategoriesPhoneList(
    categories: ImmutableList<UiCategory>,
    listState: LazyListState,
    onClick: (UiCategory) -> Unit
) {
        HomeSearchCategoriesList(
            list = categories,
            state = listState,
            onClick = onClick
        )
}
