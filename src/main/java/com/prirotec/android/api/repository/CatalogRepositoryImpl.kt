/*
 * Fetches deals, feeds, favorites, collections and recommendations from the remote services,
 * stores deal data in the Room database, and rebuilds full deal objects from that local cache.
 * Most reads follow one path: call an API, write the returned deals to the cache on cc.commonPool
 * or inside a database transaction, then read them back through dealQueryHelper. Those reads join
 * campaigns, images, review metrics and favorite flags onto each Deal row in memory. Adding and
 * removing favorites change the server first and touch the local tables only after a successful
 * response. Cached deal flows re-run their query whenever Room reports a change to the listed
 * tables.
 */
package com.prirotec.android.api.repository

import androidx.room.CoroutinesRoom
import androidx.room.withTransaction
import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.data.DealList
import com.prirotec.android.api.database.DealDao
import com.prirotec.android.api.database.DealFavoritesDao
import com.prirotec.android.api.database.DealQueryHelper
import com.prirotec.android.api.database.DealViewHistoryDao
import com.prirotec.android.api.database.MobileApiDatabase
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.database.deals.DealFeature
import com.prirotec.android.api.database.deals.DealImageOption
import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.database.deals.DealVariantOption
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.api.ext.pagedGroup
import com.prirotec.android.api.loaders.SponsoredItem
import com.prirotec.android.api.services.AccountsAPI
import com.prirotec.android.api.services.CatalogAPI
import com.prirotec.android.api.services.NativeAPI
import com.prirotec.android.api.services.SearchAPI
import com.prirotec.android.api.services.dto.DealAssociationGroups
import com.prirotec.android.api.services.dto.DtoActiveCollectionList
import com.prirotec.android.api.services.dto.DtoAssociationRequest
import com.prirotec.android.api.services.dto.DtoAssociations
import com.prirotec.android.api.services.dto.DtoCartRecommendationsRequest
import com.prirotec.android.api.services.dto.DtoDeal
import com.prirotec.android.api.services.dto.DtoDealListIdsRequest
import com.prirotec.android.api.services.dto.DtoExploreRequest
import com.prirotec.android.api.services.dto.DtoFavoriteCache
import com.prirotec.android.api.services.dto.DtoReviewMetrics
import com.prirotec.android.api.services.dto.DtoSellerInfo
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.api.services.interfaces.ExploreData
import com.prirotec.android.api.services.model.DealIds
import com.prirotec.android.kotlinx.asList
import retrofit2.HttpException
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Keeps no mutable state of its own; every method works through these injected DAOs, APIs and
 * repositories, so instances can be shared across callers.
 */
class CatalogRepositoryImpl(
    val cc: CoroutineContextProvider,
    val mobileApiDatabase: MobileApiDatabase,
    val dealDao: DealDao,
    val dealFavoritesDao: DealFavoritesDao,
    val historyDao: DealViewHistoryDao,
    val navVisitRepository: NavigationVisitRepository,
    val dealQueryHelper: DealQueryHelper,
    val catalogAPI: CatalogAPI,
    val accountsAPI: AccountsAPI,
    val nativeAPI: NativeAPI,
    val categoryRepo: CategoryRepository,
    val searchAPI: SearchAPI,
    val configDataStore: ConfigDataStore,
) : CatalogRepository {

    override suspend fun addFavoriteDeal(dealId: Long) {
        // update the API first, then the local cache
        val response = catalogAPI.addFavoriteDeal(dealId, "")
        // A non-success response throws before the transaction starts, so the local favorite is
        // written only after the server has accepted the change.
        if (!response.isSuccessful) {
            throw HttpException(response)
        }

        mobileApiDatabase.withTransaction {
            addFavoriteDealInTransaction(dealId)
        }
    }

    override suspend fun fetchCartRecommendations(dealIds: Set<Long>): DtoAssociations {
        // An empty set returns an empty result without any network call or database work.
        if (dealIds.isEmpty()) {
            return DtoAssociations()
        }

        // Perform API call to fetch cart recommendations
        val response = searchAPI.getCartRecommendations(DtoCartRecommendationsRequest(dealIds.toList()))

        // Full deal bodies that come inline with the groups are saved first; groups whose deals
        // are null add nothing here.
        val allRecommendedDeals = response.dealGroups.flatMap { it.deals ?: emptyList() }
        if (allRecommendedDeals.isNotEmpty()) {
            withContext(cc.commonPool) {
                saveCartRecommendationDeals(allRecommendedDeals)
            }
        }

        // Ids are merged across all groups and de-duplicated, so a deal recommended in two groups
        // is handed to the hydration action once; withContext waits for that action before the raw
        // response is returned.
        val allRecommendedDealIds = response.dealGroups.flatMap { it.dealIds }.distinct()
        withContext(cc.commonPool) {
            HydrateIfNeededAction(this@CatalogRepositoryImpl, allRecommendedDealIds)(this)
        }

        return response
    }

    /**
     * Hydration runs to completion before the cache is read, so getCachedDeals only sees what is
     * stored after the action has finished.
     */
    override suspend fun findAndHydrateDeals(dealIds: List<Long>): List<Deal> {
        // wait for hydration to finish
        withContext(cc.commonPool) {
            HydrateIfNeededAction(this@CatalogRepositoryImpl, dealIds)(this)
        }
        // build the full deals from the local cache
        return getCachedDeals(dealIds)
    }

    override suspend fun getAssociations(request: DtoAssociationRequest): DtoAssociations {
        val response = catalogAPI.getDealAssociations(request)
        withContext(cc.commonPool) {
            saveAssociationDeals(response)
        }
        return response
    }

    suspend fun getCachedDealList(
        startPage: Int,
        dealIds: List<Long>?,
        sponsoredItems: List<SponsoredItem>?,
        endPage: Int,
    ): List<Any> {
        // Both page arguments are inclusive; no ids, or an empty page range, gives an empty list
        // and skips every query.
        val pagedIds = dealIds?.pagedGroup(startPage, endPage)
        if (pagedIds.isNullOrEmpty()) {
            return emptyList()
        }

        val items = pagedIds.toMutableList<Any>()
        // Window bounds assume fifty items per page and form an inclusive range, e.g. startPage 1
        // and endPage 1 give 50..100, while pages 0..0 give 0..50.
        val endIndex = if (endPage == 0) 50 else (endPage + 1) * 50
        val startIndex = if (startPage == 0) 0 else startPage * 50

        // place sponsored items at their feed positions; every placed ad moves the following ads one further
        sponsoredItems?.let {
            var adsPlaced = 0
            for (item in it) {
                val isAd = item is SponsoredItem.Ad
                // Only ads are shifted by the ads already placed; sponsored deals keep their raw
                // position. With startIndex 50, an ad at 60 goes to index 10, and a second ad at
                // 70 becomes 71 and goes to index 21.
                val position = item.position + if (isAd) adsPlaced else 0
                if (position in startIndex..endIndex) {
                    if (isAd) {
                        adsPlaced++
                    }
                    val index = position - startIndex
                    // An index at or past the current end of the list is skipped, so an item can
                    // never be appended after the last organic id.
                    if (index >= 0 && index < items.size) {
                        try {
                            items.add(index, item)
                        } catch (e: IndexOutOfBoundsException) {
                        }
                    }
                }
            }
        }

        // Organic and sponsored deal ids are collected once and de-duplicated, so each cache table
        // is read in a single query per call.
        val ids = items.mapNotNull { item ->
            when (item) {
                is Long -> item
                is SponsoredItem.Deal -> item.id
                else -> null
            }
        }.distinct()

        val campaigns = dealQueryHelper.findAllCampaignsIn(ids)
        val images = dealQueryHelper.findAllImagesIn(ids)
        val metrics = dealQueryHelper.findAllMetricsIn(ids)
        val favorites = dealQueryHelper.findAllFavoritesIn(ids)
        // The four side tables are loaded in bulk and matched to deals in memory; metrics match on
        // productId because saveDeals stores them under the product, not the deal.
        val deals = dealQueryHelper.findAllIn(ids).map { deal ->
            deal.campaigns = campaigns.filter { it.dealId == deal.dealId }
            deal.images = images.filter { it.dealId == deal.dealId }
            deal.metrics = metrics.firstOrNull { it.productId == deal.productId }
            deal.isLiked = favorites.any { it.dealId == deal.dealId }
            deal
        }

        // Rebuilds the result in feed order; ids missing from the cache are dropped, ads pass
        // through unchanged, and a sponsored deal becomes a copy carrying its feed position.
        return items.mapNotNull { item ->
            when (item) {
                is Long -> deals.firstOrNull { it.dealId == item }
                is SponsoredItem.Ad -> item.ad
                is SponsoredItem.Deal -> deals.firstOrNull { it.dealId == item.id }
                    ?.copy(sponsoredPosition = item.position)
                else -> null
            }
        }
    }

    internal suspend fun getCachedDeals(dealIds: List<Long>): List<Deal> {
        val campaigns = dealQueryHelper.findAllCampaignsIn(dealIds)
        val images = dealQueryHelper.findAllImagesIn(dealIds)
        val metrics = dealQueryHelper.findAllMetricsIn(dealIds)
        val favorites = dealQueryHelper.findAllFavoritesIn(dealIds)
        // Results follow the order of dealIds, and ids with no cached row are simply absent, so
        // the result may be shorter than the request.
        return dealQueryHelper.findAllIn(dealIds)
            // keep the order of the requested ids
            .sortedBy { dealIds.indexOf(it.dealId) }
            .map { deal ->
                deal.campaigns = campaigns.filter { it.dealId == deal.dealId }
                deal.images = images.filter { it.dealId == deal.dealId }
                deal.metrics = metrics.firstOrNull { it.productId == deal.productId }
                deal.isLiked = favorites.any { it.dealId == deal.dealId }
                deal
            }
    }

    fun getCachedDealsFlow(dealIds: List<Long>, tables: Array<String>): Flow<List<Deal>> {
        // An empty request emits one empty list and never touches the database.
        if (dealIds.isEmpty()) {
            return flowOf(emptyList())
        }
        // Room re-runs this block whenever any of the given tables changes; the block is not a
        // suspend function, so it uses runBlocking to call getCachedDeals.
        return CoroutinesRoom.createFlow(mobileApiDatabase, false, tables) {
            runBlocking { getCachedDeals(dealIds) }
        }
    }

    override suspend fun getCollections(): DtoActiveCollectionList {
        val response = nativeAPI.getCollections()
        // Only the collections list is reordered by the navigation repository; every other field
        // of the response is copied unchanged.
        return response.copy(
            collections = navVisitRepository.sortedList(response.collections, true),
        )
    }

    override fun getDealFreshDateTimeCheck(): Instant {
        // The cutoff is computed again on each call and is always five minutes before the current
        // clock.
        return Instant.now().minus(5, ChronoUnit.MINUTES)
    }

    override suspend fun getDealListIdsAsync(
        isParent: Boolean?,
        hasVariants: Boolean?,
        inStock: Boolean?,
        includeSponsored: Boolean?,
        userQuery: String?,
        searchSuggestedQuery: String?,
        sortReason: String?,
        referenceId: Long?,
        statuses: List<DealStatus>?,
        showVariants: Boolean?,
        freeShipping: Boolean?,
        sortOption: SortOption?,
        dealIds: List<Long>?,
        limit: Int?,
        offset: Int?,
        filterList: List<String>?,
        startFreshFeed: Boolean,
    ): DealIds {
        // Arguments are passed by position, so their order must match the DtoDealListIdsRequest
        // constructor; the analytics tags record whether this is a fresh or a returning feed.
        val request = DtoDealListIdsRequest(
            searchSuggestedQuery,
            limit,
            referenceId,
            sortReason,
            statuses,
            showVariants,
            freeShipping,
            sortOption,
            userQuery,
            hasVariants,
            isParent,
            inStock,
            includeSponsored,
            dealIds,
            offset,
            filterList,
            startFreshFeed,
            analyticsTags = mutableListOf("android", if (startFreshFeed) "new" else "returning"),
        )

        val defFeed = nativeAPI.getDealListIds(request)
        // Sponsored data is used only when includeSponsored is exactly true, so null counts as
        // false, and only when the feed holds sponsored deals; otherwise the positions list is
        // empty.
        val sponsoredPositions = if (includeSponsored == true && !defFeed.sponsoredDeals.isNullOrEmpty()) {
            // sponsored deals are stored before their positions are returned
            withContext(cc.commonPool) {
                SaveSponsoredDeals(this@CatalogRepositoryImpl, defFeed)()
            }
            // The deals are saved before the positions are read, and only the first value emitted
            // by the config flow is taken.
            configDataStore.valuesFlow.first().sponsoredPositionsList
        } else {
            listOf()
        }

        // The feed response and the positions are returned together, leaving callers to merge
        // them, as getCachedDealList does.
        return DealIds(defFeed, sponsoredPositions)
    }

    override fun getDealTitle(dealId: Long): Flow<String?> {
        return dealDao.findDealTitle(dealId)
    }

    override suspend fun getExploreModules(request: DtoExploreRequest): List<ExploreData> {
        return coroutineScope {

            // The module fetch runs concurrently with the category load; inside coroutineScope a
            // failure in either cancels the other.
            val modulesDeferred = async { FetchExploreModules(this@CatalogRepositoryImpl, request)() }
            val categories = categoryRepo.getNavCategories()

            val modules = modulesDeferred.await()

            // The builder edits the copied module list in place on the common pool, and that
            // edited list is the result.
            modules.toMutableList().apply {
                withContext(cc.commonPool) {
                    ExploreModulesBuilder(this@apply, this@CatalogRepositoryImpl, categories)()
                }
            }
        }
    }

    override suspend fun getLiveAndUpcomingFavorites(): DtoFavoriteCache {
        val response = catalogAPI.getFavoriteCache()
        // The union removes ids that appear as both live and upcoming before the refresh runs in
        // one transaction; the raw response is returned unchanged.
        val filteredFavs = (response.liveDealIds union response.upcomingDealIds).toList()
        mobileApiDatabase.withTransaction {
            RefreshLiveFavorites(this@CatalogRepositoryImpl, filteredFavs)()
        }
        return response
    }

    override fun getRecommendationsFlow(associations: DtoAssociations): Flow<DealAssociationGroups> {
        // Ids are merged across groups and de-duplicated; with none, the flow emits one empty
        // DealAssociationGroups and no database flow is created.
        val allRecommendedDealIds = associations.dealGroups.flatMap { it.dealIds }.distinct()

        if (allRecommendedDealIds.isEmpty()) {
            return flowOf(DealAssociationGroups())
        }

        return RecommendationsFlow(getCachedDealsFlow(allRecommendedDealIds, CatalogRepository.DEFAULT_TABLES), associations)
    }

    override suspend fun getRestockDeals(parentDealId: Long?): List<DtoDeal> {
        val rawList = catalogAPI.getDealsByProductId(parentDealId)
        val cleaned = rawList.toMutableList()

        // Expired deals are removed only from the copy handed to the restock action; the returned
        // list still contains them.
        cleaned.removeAll { it.isExpired() }

        // If every deal is expired, the restock action is skipped and the raw list is returned as
        // is.
        if (cleaned.isEmpty()) {
            return rawList
        }

        withContext(cc.commonPool) {
            RestockDealsAction(this@CatalogRepositoryImpl, cleaned)(this)
        }

        return rawList
    }

    override suspend fun getSellerProfile(sellerId: String): DtoSellerInfo {
        return accountsAPI.getSellerProfile(sellerId)
    }

    override suspend fun getTopDealsFromFeed(
        query: String?,
        showVariants: Boolean?,
        limit: Int,
        startFreshFeed: Boolean,
    ): DealList {
        // Only live deals are requested; every other filter stays at its default.
        val dealIds = getDealListIdsAsync(
            searchSuggestedQuery = query,
            statuses = DealStatus.LIVE.asList,
            showVariants = showVariants,
            limit = limit,
            startFreshFeed = startFreshFeed,
        )
        // An empty feed returns no sort and no deals without any hydration or cache read.
        if (dealIds.dtoDealList.dealIds.isEmpty()) return DealList(null, listOf())

        val results = findAndHydrateDeals(dealIds.dtoDealList.dealIds)
        return DealList(dealIds.dtoDealList.dealSort, results)
    }

    /**
     * Unlike the favorite methods, this changes only local data and makes no API call here.
     */
    override suspend fun hideOrShowDeal(dealId: Long, isLike: Boolean) {
        mobileApiDatabase.withTransaction {
            HideOrShowDealAction(isLike, this@CatalogRepositoryImpl, dealId)()
        }
    }

    override suspend fun removeFavoriteDeal(dealId: Long) {
        // update the API first, then the local cache
        val apiResult = catalogAPI.removeFavoriteDeal(dealId)
        // As with adding a favorite, a failed server call throws and leaves the local cache
        // untouched.
        if (!apiResult.isSuccessful) {
            throw HttpException(apiResult)
        }

        mobileApiDatabase.withTransaction {
            RemoveFavoriteDealAction(this@CatalogRepositoryImpl, dealId)()
        }
    }

    override suspend fun saveDeals(dtoDeals: List<DtoDeal>) {
        // An empty list returns at once without opening a transaction.
        if (dtoDeals.isEmpty()) return

        // All rows for all deals are written in one transaction, so an exception from any insert
        // rolls back the whole batch.
        mobileApiDatabase.withTransaction {
            dtoDeals.forEach { dtoDeal ->
                dealDao.insert(dtoDeal.getDbDeal())

                (
                    dtoDeal.metrics ?: dtoDeal.dealMetrics?.let { dealMetrics ->
                        DtoReviewMetrics(
                            dealMetrics.averageRating,
                            dealMetrics.totalReviewsCount,
                            dealMetrics.oneStarReviewsCount,
                            dealMetrics.twoStarReviewsCount,
                            dealMetrics.threeStarReviewsCount,
                            dealMetrics.fourStarReviewsCount,
                            dealMetrics.fiveStarReviewsCount,
                        )
                    }
                    )?.let { metrics ->
                    dealDao.insert(DealReviewMetrics(dtoDeal.productId, metrics))
                }

                dtoDeal.campaigns?.forEach { dtoCampaign ->
                    dealDao.insert(dtoCampaign.toDbCampaign(dtoDeal.dealId))
                }

                dtoDeal.featureList?.forEach { featureString ->
                    dealDao.insert(DealFeature(dtoDeal.dealId, featureString))
                }

                dtoDeal.images?.forEach { dtoImage ->
                    dealDao.insert(dtoImage.toDbImage(dtoDeal.dealId))
                }

                dtoDeal.optionImages?.options?.forEach { (optionValueId, optionImages) ->
                    optionImages.forEach { optionImage ->
                        dealDao.insert(
                            DealImageOption(
                                dtoDeal.dealId,
                                optionValueId,
                                optionImage.sourceImageIndex,
                                optionImage.sortOrder,
                            ),
                        )
                    }
                }

                // Each variant row is inserted first because the value that insert returns is used
                // as the parent key of its option rows.
                dtoDeal.variants?.forEach { DtoVariant ->
                    val dtoDealVariantId = dealDao.insert(
                        DtoVariant.toDbVariant(
                            dtoDeal.dealId,
                            false,
                        ),
                    )
                    DtoVariant.optionValues.forEach { optionValue ->
                        dealDao.insert(
                            DealVariantOption(
                                dtoDealVariantId,
                                optionValue.productOptionId,
                                optionValue.productOptionValueId,
                            ),
                        )
                    }
                }

                // Each trait row is inserted before its options, which are keyed by the trait id
                // rather than the deal id.
                dtoDeal.traits?.forEach { dtoTrait ->
                    dealDao.insert(dtoTrait.toDbTrait(dtoDeal.dealId, false))
                    dtoTrait.options?.forEach { dtoOption ->
                        dealDao.insert(dtoOption.toDbOption(dtoTrait.id))
                    }
                }
            }
        }
    }

    /**
     * Keeps the first occurrence of each id, in order.
     */
    fun normalizeDealList(dealIds: MutableList<Long>): List<Long> = dealIds.distinct()
}
