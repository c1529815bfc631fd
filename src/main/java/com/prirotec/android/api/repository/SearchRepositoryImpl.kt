/*
 * Serves the search screen with two paths. The first is a flow of recently viewed deals: history
 * rows go through catalog hydration and then a filter that drops sold-out and expired deals. The
 * second gives keystroke suggestions from the catalog backend or from Algolia, depending on the
 * mode. The Algolia modes read index names from the config repository on every call. The products
 * mode also makes a second Algolia query for deals, using the top suggestion.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.database.DealViewHistoryDao
import com.prirotec.android.api.ext.currentInstant
import com.prirotec.android.api.services.AlgoliaSearch
import com.prirotec.android.api.services.CatalogAPI
import com.prirotec.android.api.services.dto.AlgoliaSearchRequest
import com.prirotec.android.api.services.dto.SearchItem
import com.prirotec.android.api.services.enums.SearchSuggestionMode

import java.time.Instant
import java.time.ZoneOffset

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest

internal class SearchRepositoryImpl(
    private val catalogAPI : CatalogAPI,
    private val algoliaAPI : AlgoliaSearch,
    private val historyDao : DealViewHistoryDao,
    private val catalogRepo: CatalogRepository,
    private val configRepo : ConfigRepository,
) : SearchRepository {

    override fun getRecentlyViewedFlow(limit: Int): Flow<SearchRecentlyDealsResult> {
        // The timestamp is captured once when the flow is collected, so every history update
        // reuses that same instant.
        return flow { emit(Instant.now()) }
            .flatMapLatest {
                // Fetches extra history so there is room after filtering: limit 3 asks for 10
                // rows, and limit 8 asks for 16.
                historyDao.getTopLiveFlow(it, limit = maxOf(10, limit*2))
            }.mapLatest { allHistory ->
                val recentDeals = catalogRepo.findAndHydrateDeals(allHistory)
                    .filterNot { it.isSoldOut || it.isExpired() }
                    .take(limit)
                SearchRecentlyDealsResult(
                    deals = recentDeals,
                    hasMore = allHistory.size > limit,
                )
            }
    }

    override suspend fun searchSuggestions(dirtyquery: String, limit: Int, mode: SearchSuggestionMode): SearchResult {
        val query = dirtyquery.trim()

        // Whitespace-only input returns an empty result before any network call.
        if(query.isEmpty()) {
            return SearchResult()
        }

        if(mode == SearchSuggestionMode.INTERNAL_BE) {
            val catalogSuggestions = catalogAPI.searchSuggestions(query, limit)
                .map { sugResp ->
                    // wrap the first case-insensitive match of the query in <em> tags
                    val start = sugResp.phrase.indexOf(query, startIndex = 0, ignoreCase = true)
                    val highlightedPhrase =
                        if (start < 0) {
                            sugResp.phrase
                        } else {
                            // With query "tv" in "Smart TV stand", start is 6 and the closing tag
                            // goes at 6+4+2=12, giving "Smart <em>TV</em> stand" with the phrase's
                            // own casing kept.
                            StringBuilder(sugResp.phrase)
                                .insert(start, "<em>")
                                .insert(start + "<em>".length + query.length, "</em>")
                                .toString()
                        }
                    SearchItem.Suggestion(sugResp.phrase, highlightedPhrase, legacy = true)
                }

            return SearchResult(catalogSuggestions, query)
        }

        val config = configRepo.getConfig()
        val algoliaSuggestionsIndex = config.algoliaQuerySuggestionIndex
        val algoliaSuggestions =
            if(algoliaSuggestionsIndex.isNullOrBlank()) {
                emptyList()
            }
            else {
                algoliaAPI.searchSuggestions(algoliaSuggestionsIndex, AlgoliaSearchRequest(query, limit))
                    .hits
                    .map { SearchItem.Suggestion(phrase = it.query, displayPhrase = it.highlighted) }
            }

        val algoliaSearchIndex = config.algoliaSearchIndex
        var dealsQuery = query
        val algoliaSearch =
            if(algoliaSearchIndex.isNullOrBlank() || mode != SearchSuggestionMode.ALGOLIA_AND_PRODUCTS) {
                emptyList()
            }
            else {
                // this is a 2nd round trip to algolia on each suggestion search keystroke
                dealsQuery =
                    (algoliaSuggestions.getOrNull(0) as? SearchItem.Suggestion)?.phrase ?: query

                algoliaAPI.searchDeals(algoliaSearchIndex, AlgoliaSearchRequest(dealsQuery, 5))
                    .hits
                    .map { SearchItem.Deal(it) }
                    .filter { val deal = it.deal
                        // endDate is read as UTC, and a missing end date becomes Instant.MIN, so
                        // such deals are always dropped.
                        !deal.isSoldOut && (deal.endDate?.toInstant(ZoneOffset.UTC) ?: Instant.MIN) >= currentInstant
                    }
            }

        // Deals come first, followed by the suggestions.
        return SearchResult(algoliaSearch + algoliaSuggestions, dealsQuery)
    }
}
