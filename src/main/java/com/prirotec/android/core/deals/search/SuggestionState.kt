/*
 * Suggestion items with their search term and deals query, all defaulting empty.
 */
package com.prirotec.android.core.deals.search

data class SuggestionState(
    val list: List<UiSearchItem> = emptyList(), val term: String = "", val dealsQuery: String = ""
)
