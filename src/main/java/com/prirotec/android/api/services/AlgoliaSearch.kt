/*
 * Sends search queries to an Algolia index; both methods hit the same endpoint with the same
 * request type and differ only in the hit type the response is decoded into.
 */
package com.prirotec.android.api.services

import com.prirotec.android.api.services.dto.AlgoliaDeal
import com.prirotec.android.api.services.dto.AlgoliaSearchRequest
import com.prirotec.android.api.services.dto.AlgoliaSearchResp
import com.prirotec.android.api.services.dto.AlgoliaSuggestion
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AlgoliaSearch {
    /**
     * With no leading slash this path is resolved under the base URL's own path rather than
     * replacing it.
     */
    @POST("indexes/{indexName}/query")
    suspend fun searchDeals(
        @Path("indexName") indexName: String,
        @Body body: AlgoliaSearchRequest
    ): AlgoliaSearchResp<AlgoliaDeal>

    @POST("indexes/{indexName}/query")
    suspend fun searchSuggestions(
        @Path("indexName") indexName: String,
        @Body body: AlgoliaSearchRequest
    ): AlgoliaSearchResp<AlgoliaSuggestion>
}
