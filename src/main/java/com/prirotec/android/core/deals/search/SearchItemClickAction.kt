/*
 * Routes a tapped search item by its kind. History and suggestion phrases are tracked, saved to
 * history and opened as a deals search. Deals are tracked with the current query and opened in
 * details. Recently-viewed and recent items open that screen or clear history. The composable
 * remembers one handler per navigation handler, view model and tracker.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prirotec.android.core.data.analytics.events.DealSuggestEvent
import com.prirotec.android.core.data.analytics.events.ProductSearchedEvent
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient

internal class SearchItemClickAction(
    private val tracker: AnalyticsClient,
    private val viewModel: SearchViewModel,
    private val navigationHandler: NavigationHandler
) : (UiSearchItem) -> Unit {

    override fun invoke(item: UiSearchItem) {
        when {
            item is UiSearchItem.History || item is UiSearchItem.Suggestion -> {
                // History and Suggestion keep the phrase in different places. The branch condition
                // guarantees one of the two, so the cast cannot fail.
                val phrase = if (item is UiSearchItem.History) item.phrase else (item as UiSearchItem.Suggestion).data.phrase
                tracker.onEvent(ProductSearchedEvent(phrase))
                // Only stores non-empty phrases in the search history
                viewModel.addHistoryIfNeeded(phrase)
                navigationHandler.goToDeals(DealsExtra.Search(phrase))
            }
            item is UiSearchItem.Deal -> {
                // The event carries the query behind the current suggestions, and a missing URL is
                // sent as an empty string.
                tracker.onEvent(
                    DealSuggestEvent(
                        viewModel.suggestionsFlow.value.dealsQuery,
                        item.productId,
                        item.url.orEmpty(),
                        true
                    )
                )
                navigationHandler.goToDealDetails(DetailsExtra(item.dealId), null)
            }
            item is UiSearchItem.ViewMoreRecentlyDeals -> {
                navigationHandler.goToRecentlyViewed()
            }
            // Tapping a Recent item clears the whole search history instead of starting a search.
            item is UiSearchItem.Recent -> {
                viewModel.clearSearchHistory()
            }
        }
    }

}

@Composable
internal fun rememberSearchItemClick(
    navigationHandler: NavigationHandler,
    viewModel: SearchViewModel,
    tracker: AnalyticsClient
): (UiSearchItem) -> Unit = remember(navigationHandler, viewModel, tracker) {
    SearchItemClickAction(tracker, viewModel, navigationHandler)
}
