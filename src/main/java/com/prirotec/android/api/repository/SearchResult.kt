package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.SearchItem

/**
 * Defaults give the empty result for blank queries: no items and an empty dealsQuery.
 */
data class SearchResult(
    val list: List<SearchItem> = emptyList(),
    // search deals: this is the exact query phrase used (not what the user typed using suggestions)
    val dealsQuery: String = "",
)
