/*
 * Maps each search item subtype to its row composable. Every drawn row extends the caller's
 * modifier with full width and gets itemPadding as its horizontal padding. Taps and clear actions
 * all go back through the single onClick callback.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens

/**
 * Renders one row of the home search grid, picking the composable from the item's subtype.
 */
@Composable
internal fun SearchItemRow(
    item: UiSearchItem,
    term: String,
    onClick: (UiSearchItem) -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    itemPadding: Dp = 0.dp,
) {
        // The Recent header reports its clear action by passing the Recent item itself to onClick.
        // Any subtype without its own branch falls to the empty else and draws nothing.
        when (item) {
            is UiSearchItem.Title -> SearchHeaderListItem(
                titleId = item.titleId,
                modifier = modifier
                    .padding(
                        top = if (item.addTopMargin) {
                            // The two margins are set separately: addTopMargin true with
                            // addBottomMargin false gives spacing2 above the title and 0.dp below
                            // it.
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
                horizontalPadding = itemPadding,
            )
            is UiSearchItem.Recent -> SearchHeaderListItem(
                titleId = R.string.recent,
                modifier = modifier.fillMaxWidth(),
                horizontalPadding = itemPadding,
                onClear = {
                    onClick(item)
                },
            )
            is UiSearchItem.History, is UiSearchItem.Suggestion -> {
                // History and Suggestion share one row type, and only this branch receives the
                // loading flag.
                SearchSuggestionItem(
                    item = item,
                    modifier = modifier.fillMaxWidth(),
                    onClick = onClick,
                    loading = loading,
                    horizontalPadding = itemPadding,
                )
            }
            is UiSearchItem.Deal -> {
                // Deal rows receive the item and onClick directly.
                SearchDealItem(
                    item = item,
                    modifier = modifier.fillMaxWidth(),
                    horizontalPadding = itemPadding,
                    onClick = onClick,
                )
            }
            is UiSearchItem.ViewMoreRecentlyDeals -> {
                // The view-all button's callback takes no argument, so its tap is wrapped to pass
                // this item.
                SearchViewAllBtn(
                    modifier = modifier.fillMaxWidth(),
                    horizontalPadding = itemPadding,
                    onClick = {
                        onClick(item)
                    },
                )
            }
            else -> {}
        }
}
