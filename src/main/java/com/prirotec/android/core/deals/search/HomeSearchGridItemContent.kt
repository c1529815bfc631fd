package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens

/**
 * Renders one row of the home search grid by index, picking the composable from the item's
 * subtype. Index must be within items, or the lookup throws.
 */
class HomeSearchGridItemContent(
    private val items: List<UiSearchItem>,
    private val itemPadding: Dp,
    private val onClick: (UiSearchItem) -> Unit,
    private val state: HomeSearchState,
) : LazyGridItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The list is read by position, so items must be the same list the grid was sized from.
        val item = items[index]

        // Subtypes not matched below fall to the empty else branch and draw nothing at that index.
        when (item) {
            is UiSearchItem.Title -> SearchHeaderListItem(
                titleId = item.titleId,
                modifier = Modifier
                    .padding(
                        top = if (item.addTopMargin) {
                            Dimens.spacing2
                        } else {
                            0.dp
                        },
                        bottom = if (item.addBottomMargin) {
                            Dimens.spacing2
                        } else {
                            0.dp
                        },
                    )
                    .fillMaxWidth(),
                itemPadding = itemPadding,
            )
            is UiSearchItem.Recent -> SearchHeaderListItem(
                titleId = R.string.recent,
                modifier = Modifier.fillMaxWidth(),
                itemPadding = itemPadding,
                onClick = {
                    onClick(item)
                },
            )
            is UiSearchItem.History, is UiSearchItem.Suggestion -> {
                // Loading is read from state on every recomposition, so suggestion rows follow the
                // current loading flag.
                val loading = state.loading

                SearchSuggestionItem(
                    item = item,
                    modifier = Modifier.fillMaxWidth(),
                    onSearchClick = onClick,
                    loading = loading,
                    itemPadding = itemPadding,
                )
            }
            is UiSearchItem.Deal -> {
                SearchDealItem(
                    item = item,
                    modifier = Modifier.fillMaxWidth(),
                    itemPadding = itemPadding,
                    onDealClick = onClick,
                )
            }
            is UiSearchItem.ViewMoreRecentlyDeals -> {
                SearchViewAllBtn(
                    modifier = Modifier.fillMaxWidth(),
                    itemPadding = itemPadding,
                    onClick = {
                        onClick(item)
                    },
                )
            }
            else -> {}
        }
    }
}
