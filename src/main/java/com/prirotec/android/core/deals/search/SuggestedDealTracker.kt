/*
 * Compares two lists of visible item keys and sends an impression event for each suggested deal
 * that has newly appeared. New ids are looked up in the search state's suggestion list, and the
 * event query comes from the view model's current suggestions value. The Boolean result says
 * whether the two lists are equal.
 */
package com.prirotec.android.core.deals.search

import com.prirotec.android.core.data.analytics.events.DealSuggestEvent
import com.prirotec.android.core.modules.AnalyticsClient

class SuggestedDealTracker(
    private val state: HomeSearchState,
    private val tracker: AnalyticsClient,
    private val viewModel: SearchViewModel,
) : (List<*>, List<*>) -> Boolean {

    override fun invoke(oldKey: List<*>, newKey: List<*>): Boolean {
        return if (oldKey == newKey) {
            true
        } else {
            // Only Long keys count as deal ids, and keys of other types are ignored. For example,
            // old [1, 2] and new [2, 3] send an event for 3 alone.
            oldKey
                .filterIsInstance<Long>()
                .toSet()
                .let { set ->
                    newKey
                        .filterIsInstance<Long>()
                        .minus(set)
                }
                .forEach { id ->
                    state
                        .suggestionsState
                        .list
                        .asSequence()
                        .filterIsInstance<UiSearchItem.Deal>()
                        .firstOrNull { deal -> deal.dealId == id && deal.suggested }
                        ?.let { deal ->

                            val url = deal.url ?: ""
                            // An id that matches no suggested Deal sends nothing. A match reports
                            // its productId with isClick set to false.
                            tracker.onEvent(
                                DealSuggestEvent(
                                    query = viewModel.suggestionsFlow.value.dealsQuery,
                                    id = deal.productId,
                                    url = url,
                                    isClick = false,
                                ),
                            )
                        }
                }
            // Any difference returns false, even when no event was sent.
            false
        }
    }
}
