/*
 * Declares the catalog data operations that callers depend on instead of a concrete class: deal
 * queries, associations, favorites, hidden deals, collections and explore modules. Most members
 * are suspend functions returning service DTOs. getDealTitle and getRecommendationsFlow return
 * Flows instead.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.data.DealList
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DealAssociationGroups
import com.prirotec.android.api.services.dto.DtoActiveCollectionList
import com.prirotec.android.api.services.dto.DtoAssociationRequest
import com.prirotec.android.api.services.dto.DtoAssociations
import com.prirotec.android.api.services.dto.DtoDeal
import com.prirotec.android.api.services.dto.DtoExploreRequest
import com.prirotec.android.api.services.dto.DtoFavoriteCache
import com.prirotec.android.api.services.dto.DtoSellerInfo
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.api.services.interfaces.ExploreData
import com.prirotec.android.api.services.model.DealIds
import java.io.Serializable
import java.time.Instant
import kotlinx.coroutines.flow.Flow

interface CatalogRepository {
    /**
     * Every filter is optional and null leaves it out of the request.
     */
    suspend fun getDealListIdsAsync(
        isParent: Boolean? = null,
        hasVariants: Boolean? = null,
        inStock: Boolean? = null,
        includeSponsored: Boolean? = null,
        userQuery: String? = null,
        searchSuggestedQuery: String? = null,
        sortReason: String? = null,
        referenceId: Long? = null,
        statuses: List<DealStatus>? = null,
        showVariants: Boolean? = null,
        freeShipping: Boolean? = null,
        sortOption: SortOption? = null,
        dealIds: List<Long>? = null,
        limit: Int? = null,
        offset: Int? = null,
        filterList: List<String>? = null,
        startFreshFeed: Boolean = false,
    ): DealIds

    /**
     * Its DtoAssociations result has the type that getRecommendationsFlow takes, so the two can be
     * chained.
     */
    suspend fun getAssociations(dtoAssociationRequest: DtoAssociationRequest): DtoAssociations

    /**
     * Not a suspend function; work happens only when the returned Flow is collected.
     */
    fun getRecommendationsFlow(dtoAssociations: DtoAssociations): Flow<DealAssociationGroups>

    /**
     * Unlike getDealListIdsAsync, limit and startFreshFeed have no defaults here, and the result
     * is a DealList rather than DealIds.
     */
    suspend fun getTopDealsFromFeed(
        query: String?,
        showVariants: Boolean?,
        limit: Int,
        startFreshFeed: Boolean,
    ): DealList

    /**
     * The Flow carries String?, so collectors must handle a null title.
     */
    fun getDealTitle(dealId: Long): Flow<String?>

    /**
     * Nullable return, so callers must handle a missing profile.
     */
    suspend fun getSellerProfile(sellerId: String): DtoSellerInfo?

    suspend fun saveDeals(dealList: List<DtoDeal>)

    /**
     * Takes only the deal id; removeFavoriteDeal below is its counterpart.
     */
    suspend fun addFavoriteDeal(dealId: Long)

    suspend fun removeFavoriteDeal(dealId: Long)

    /**
     * May return null instead of a cache object.
     */
    suspend fun getLiveAndUpcomingFavorites(): DtoFavoriteCache?

    suspend fun findAndHydrateDeals(dealIds: List<Long>): List<Deal>

    /**
     * maxDealId is nullable, so callers may pass null.
     */
    suspend fun getRestockDeals(maxDealId: Long?): List<DtoDeal>

    /**
     * One function covers both directions: isHidden true hides the deal and false shows it.
     */
    suspend fun hideOrShowDeal(dealId: Long, isHidden: Boolean)

    /**
     * Takes a Set, so repeated deal ids are collapsed before the call.
     */
    suspend fun fetchCartRecommendations(dealIds: Set<Long>): DtoAssociations

    /**
     * Takes no arguments and returns the whole DtoActiveCollectionList.
     */
    suspend fun getCollections(): DtoActiveCollectionList

    /**
     * The request goes in as one DtoExploreRequest, and the modules come back as a list of
     * ExploreData.
     */
    suspend fun getExploreModules(dtoExploreRequest: DtoExploreRequest): List<ExploreData>

    /**
     * A plain, non-suspend function that returns an Instant.
     */
    fun getDealFreshDateTimeCheck(): Instant

    companion object {
        @JvmField
        val DEFAULT_TABLES: Array<String> = arrayOf("deal", "dealFavorites", "dealHiddenIds")
    }
}
