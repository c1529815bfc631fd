/*
 * Defines the search contract: a suspending suggestion lookup limited by brand count and mode, and
 * a flow of recently viewed deals up to a limit.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.enums.SearchSuggestionMode

import kotlinx.coroutines.flow.Flow

interface SearchRepository {
    // Search
    suspend fun searchSuggestions(
        query: String,
        brandLimit: Int,
        searchSuggestionMode: SearchSuggestionMode,
    ): SearchResult

    // Recently viewed deals
    fun getRecentlyViewedFlow(dealLimit: Int): Flow<SearchRecentlyDealsResult>
}
