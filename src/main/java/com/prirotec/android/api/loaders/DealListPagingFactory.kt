/*
 * Supplies Paging 3 sources for a deal feed. The factory keeps the filters given to
 * generateDataSource, the fetched id list (idResp) and the range of loaded pages. Each
 * DealListPagingSource reads that shared state to decide which ids to hydrate through the catalog
 * API and which deals to read back from the local cache, 50 ids per page. Invalidation comes from
 * two places: Room changes to the hidden-ids and favorites tables, and callbacks that run when a
 * source is invalidated. A soft invalidation keeps the ids and page bounds so cached pages can be
 * re-read, while invalidate() clears them so ids are fetched again.
 */
package com.prirotec.android.api.loaders

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import com.prirotec.android.api.database.DealFavoritesDao
import com.prirotec.android.api.database.DealQueryHelper
import com.prirotec.android.api.database.DealViewHistoryDao
import com.prirotec.android.api.database.MobileApiDatabase
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.ext.pagedGroup
import com.prirotec.android.api.repository.CatalogRepositoryImpl
import com.prirotec.android.api.repository.CategoryRepository
import com.prirotec.android.api.repository.NavigationVisitRepository
import com.prirotec.android.api.services.dto.DtoAd
import com.prirotec.android.api.services.dto.DtoDeal
import com.prirotec.android.api.services.dto.DtoHydrateRequest
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.api.services.model.DealIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import timber.log.Timber
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.floor

/***
 * This factory helps paged list take care of pulling hydrated and cached deals in a paged list
 */
class DealListPagingFactory(
    val catalogRepository: CatalogRepositoryImpl,
    val categoryRepository: CategoryRepository?,
    val database: MobileApiDatabase,
    val scope: CoroutineScope,
    val dealQueryHelper: DealQueryHelper,
    val dealFavoritesDao: DealFavoritesDao,
    private val historyDao: DealViewHistoryDao,
    internal val navVisitRepository: NavigationVisitRepository?
) : InvalidationTracker.Observer("dealHiddenIds", "dealFavorites") {

    /**
     * The filter fields below are written by generateDataSource and read by isHomeScreen and by
     * retrieveDealIds when ids are requested.
     */
    internal var categoryCode: String? = null
    private var sellerAccountId: Long? = null
    private var dealStatus: List<DealStatus>? = null
    internal var isLiked: Boolean = false
    private var query: String? = null
    private var freeShipping: Boolean? = null
    private var sortOption: SortOption? = null
    private var exclude: List<Long>? = null
    private var isNewUser: Boolean = false
    /**
     * Only 1 and 2 have an effect. With 1, popular deals are fetched on the last page and one
     * extra page is counted. With 2, that happens only when totalCount is 0. The default 3, like
     * 0, adds nothing in getTotalPages or preLoad.
     */
    private var showAdditionalDeals: Int = 3
    private var includeBanners: Boolean = false
    private var includeTrending: Boolean = false
    private var includeSponsored: Boolean = false
    internal var sortNavTree: Boolean = false
    internal var parentNavCode: String? = null
    /**
     * minPage and maxPage are the lowest and highest pages that the normal load path returned data
     * for. They are null until then and after invalidate(). softMin and softMax are a window set
     * by getRefreshKey, which the next load consumes and clears.
     */
    internal var minPage: Int? = null
    internal var maxPage: Int? = null
    internal var softMin: Int? = null
    internal var softMax: Int? = null
    /**
     * When true, ids come from view history, and every invalidation check rebuilds the list
     * instead of soft-invalidating it.
     */
    var isRecentlyViewed = false

    /**
     * preLoad only updates additionalCount here once some value has already been published.
     */
    val additionalFlow = MutableStateFlow<DealAdditionalData?>(null)

    /**
     * Set to true just before checkForInvalidation invalidates the source without clearing ids.
     */
    internal val softInvalidate = AtomicBoolean(false)
    /**
     * When true, the next getRefreshKey returns page 0 and resets this flag.
     */
    val goToTop = AtomicBoolean(false)
    /**
     * Set when hydration reports an expired key on a page after 0. The next preLoad consumes it
     * and fetches ids at once, without growing currentIdSize.
     */
    private val keyExpired = AtomicBoolean(false)

    /**
     * idResp is null until ids are fetched and after invalidate().
     */
    internal var idResp: DealIds? = null
    /**
     * preLoad grows this by 6000 after each id fetch that was not caused by an expired key.
     * invalidate() sets it back to 6000.
     */
    internal var currentIdSize: Int = 6000
    internal var currentDataSource: DealListPagingSource? = null
    /**
     * The cutoff that freshness checks compare against. It moves forward after each hydration and
     * each source invalidation.
     */
    internal var timeStamp: Instant = Instant.now()

    /**
     * Popular deal ids shown after the main list. They are fetched at most once until invalidate()
     * clears them.
     */
    internal var additionalDealIds: List<Long> = listOf()
    /**
     * seenIds are moved to the end of each fetched list. A non-empty argDealIds replaces the
     * request with these fixed ids.
     */
    var seenIds: List<Long>? = null
    var argDealIds: List<Long>? = null

    private fun getDealIds() = idResp?.dtoDealList?.dealIds
    internal fun getDtoDealIds() = idResp?.dtoDealList

    /**
     * Each call replaces currentDataSource, the source that factory invalidations act on. idResp,
     * the page bounds and additionalDealIds are left as they are, so only invalidate() clears
     * them.
     */
    fun generateDataSource(
        categoryCode: String? = null,
        sellerAccountId: Long? = null,
        query: String? = null,
        dealStatus: List<DealStatus>? = listOf(DealStatus.LIVE),
        isLiked: Boolean = false,
        isNewUser: Boolean = false,
        parentNavCode: String? = null,
        showAdditionalDeals: Int = 3,
        includeBanners: Boolean = false,
        includeSponsored: Boolean = false,
        sortNavTree: Boolean = true,
        seenIds: List<Long>? = null,
        freeShipping: Boolean? = null,
        sortOption: SortOption? = null
    ): DealListPagingSource {
        this.categoryCode = categoryCode
        // Filters that this method takes no argument for are reset. A reused factory therefore
        // never keeps the exclude or trending settings from an earlier list.
        this.exclude = null
        this.sellerAccountId = sellerAccountId
        this.dealStatus = dealStatus
        this.isLiked = isLiked
        this.query = query
        this.freeShipping = freeShipping
        this.sortOption = sortOption
        this.isNewUser = isNewUser
        this.parentNavCode = parentNavCode
        this.showAdditionalDeals = showAdditionalDeals
        this.includeTrending = false
        this.includeBanners = includeBanners
        this.sortNavTree = sortNavTree
        this.seenIds = seenIds
        this.includeSponsored = includeSponsored

        val source = DealListPagingSource()
        currentDataSource = source
        return source
    }

    /**
     * Begins checking with local db for newly hidden deals and favorited deals
     */
    override fun onInvalidated(tables: Set<String>) {
        // The check suspends on database queries, so it runs in scope, comparing against timeStamp
        // as it is when the coroutine starts.
        scope.launch {
            checkForInvalidation(timeStamp)
        }
    }

    /**
     * Registers this observer for the two tables named in the constructor, then checks once
     * without waiting for a table change.
     */
    suspend fun beginInvalidationCheck() {
        // listen for changes to hidden deals
        database.invalidationTracker.addObserver(this)
        /* Check immediatly if invalidation needs to occur */
        checkForInvalidation(timeStamp)
    }

    // A hard invalidate will invalidate data source that will trigger a reinitialization
    // of the data in an entire recycler view
    private suspend fun checkForInvalidation(compareTimeStamp: Instant) {
        // Lists read from the database are fully reset. Feed lists are only soft-invalidated, and
        // only when some loaded deal changed after compareTimeStamp.
        if (isRecentlyViewed || argDealIds?.isNotEmpty() == true) {
            // this list is backed by room so it just needs to re-init
            invalidate()
        } else if (checkIfNotFresh(compareTimeStamp)) {
            /* if one page is out of sync, all pages will be */
            /** soft invalidation used to prevent recyler view from reseting whole data set */
            softInvalidate.set(true)
            // currentDataSource is null once its source has been invalidated, so this does nothing
            // until generateDataSource makes a new one.
            currentDataSource?.invalidate()
        }
    }

    /**
     * Returns true if any of the loaded deals were updated in the internal db after [fromDate].
     */
    internal suspend fun checkIfNotFresh(fromDate: Instant): Boolean {
        // Collects the ids of pages minPage to maxPage (page 0 when none are loaded) through
        // pagedGroup, plus the ids of sponsored deals and additionalDealIds. The helper then
        // reports which of them are fresh since fromDate. With minPage 2 and maxPage 3, only the
        // ids grouped for pages 2 to 3 are checked.
        val currentIds = getDealIds()
        val sponsoredIds = idResp?.sponsoredItems?.mapNotNull { (it as? SponsoredItem.Deal)?.id }

        val dealList = currentIds?.let {
            it.pagedGroup(page = minPage ?: 0, endPage = maxPage ?: 0)
                .union(sponsoredIds ?: listOf())
        }

        val finalList = dealList?.let { set ->
            (set.union(additionalDealIds)).toList()
        } ?: listOf()

        return dealQueryHelper.findInternal(
            finalList, dealQueryHelper.findFreshIn(fromDate)
        ).isNotEmpty()
    }

    /**
     * Invalidates the data source and clears out current ids and loaded page bounds
     */
    fun invalidate() {
        // With idResp null, the next preLoad sees no ids and requests them again.
        minPage = null
        maxPage = null
        softMin = null
        softMax = null
        idResp = null
        additionalDealIds = listOf()
        currentIdSize = 6000
        currentDataSource?.invalidate()
    }

    /**
     * Keys are page numbers. Items are whatever the cache returns for a page, including Deal and
     * DtoAd.
     */
    inner class DealListPagingSource : PagingSource<Int, Any>() {

        val factory: DealListPagingFactory get() = this@DealListPagingFactory

        init {
            // Runs on every invalidation of this source, soft or hard. previousTimeStamp is kept
            // so the cleanups and the check cover the period before the reset.
            registerInvalidatedCallback {
                val previousTimeStamp = timeStamp
                timeStamp = Instant.now()
                // Detaches this finished source, so factory invalidations skip it until
                // generateDataSource makes a new one.
                currentDataSource = null
                // clean all favorites
                if (isHomeScreen()) {
                    // On the home screen dealStatus is exactly [LIVE], so cleanUpFavorites returns
                    // early for UPCOMING and HISTORY, and only the LIVE launch does work.
                    scope.launch {
                        if (isActive) cleanUpFavorites(DealStatus.UPCOMING, previousTimeStamp)
                    }
                    scope.launch {
                        if (isActive) cleanUpFavorites(DealStatus.LIVE, previousTimeStamp)
                    }
                    scope.launch {
                        if (isActive) cleanUpFavorites(DealStatus.HISTORY, previousTimeStamp)
                    }
                }
                // Launching on a cancelled scope would not run, so the check is skipped. Lists
                // rebuilt from the database are not checked here, as the check would reset them again.
                if (scope.isActive && !isRecentlyViewed && argDealIds?.isNotEmpty() != true) {
                    scope.launch {
                        checkForInvalidation(previousTimeStamp)
                    }
                }
            }
            registerInvalidatedCallback(ResetFactoryAction(this))
        }

        /**
         * Maps the anchor to a page of 50. A deal at index 137 of the ids gives floor(137 / 50) =
         * 2. Sponsored deals use sponsoredPosition and ads use their position instead. An unknown
         * id counts as index 0.
         */
        override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
            if (goToTop.compareAndSet(true, false)) return 0
            val anchorPosition = state.anchorPosition
            // The loaded item nearest the anchor; an anchor in the placeholders gives the first or
            // last loaded item.
            val dealItem = anchorPosition?.let { state.closestItemToPosition(it) }

            val postiion = anchorPosition ?: 0
            // Despite its name, this is a count: main ids plus sponsored items, the position where
            // additional deals begin.
            val isFreshList = (getDealIds()?.size ?: 0) + (idResp?.sponsoredItems?.size ?: 0)
            val isAdditional = postiion > isFreshList &&
                additionalDealIds.isNotEmpty() &&
                dealItem is Deal &&
                additionalDealIds.contains(dealItem.dealId)
            // An additional deal past that count maps to the last page, getTotalPages() - 1, where
            // those deals are shown.
            val newPosition = if (isAdditional) {
                (getTotalPages() - 1)
            } else {
                val itemPosition = when (dealItem) {
                    is Deal -> dealItem.sponsoredPosition
                        ?: (getDealIds()?.indexOf(dealItem.dealId)?.takeIf { it >= 0 } ?: 0)
                    is DtoAd -> dealItem.position
                    else -> anchorPosition ?: 0
                }
                floor((itemPosition) / 50.0).toInt()
            }

            val minPage = minPage
            val maxPage = maxPage
            // If user went to a page that was already loaded, we don't need to load again.
            if (minPage != null && maxPage != null && newPosition in minPage..maxPage) {
                // The window spans one page either side, kept within the loaded bounds. With pages
                // 1 to 4 loaded, anchor page 3 gives softMin 2 and softMax 4, while page 1 gives
                // softMin 1 and softMax 2. load then reads that window from cache without any
                // network call.
                softMin = if (newPosition > minPage) newPosition - 1 else this@DealListPagingFactory.minPage
                softMax = if (newPosition < maxPage) newPosition + 1 else this@DealListPagingFactory.maxPage
            }
            return newPosition
        }

        /**
         * Counts the pages covered by the ids held now: 6000 ids give 120 pages. getTotalPages
         * uses the server's totalCount, which can be larger.
         */
        fun getTotalCurrentPages(): Int {
            return ceil((getDealIds()?.size ?: 0) / 50.0).toInt()
        }

        fun getTotalPages(): Int {
            val additionalPage: Int = when (showAdditionalDeals) {
                0 -> 0
                1 -> 1
                // In mode 2, the extra page is added only for an empty list, so a totalCount of 0
                // still gives one page of popular deals.
                2 -> if (getDtoDealIds()?.totalCount == 0) 1 else 0
                else -> 0
            }
            return ceil((getDtoDealIds()?.totalCount ?: 0) / 50.0).toInt() + additionalPage
        }

        /**
         * Takes one of two paths. A valid soft window is read from cache as a single page.
         * Otherwise ids may be fetched, the target page hydrated, and the loaded bounds widened.
         */
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
            try {
                val targetPage = params.key ?: 0
                var finalList: List<Any>
                val minPage = minPage
                val maxPage = maxPage
                val softMin = softMin
                val softMax = softMax
                // Safe to load without prefetch
                if (softMin != null && softMax != null && minPage != null && maxPage != null && softMin >= minPage && softMax <= maxPage) {
                    // The window is returned as one Page, with keys just outside softMin and
                    // softMax. The window is then cleared, so the next load takes the normal path.
                    val deals = loadCachedDeals(softMin, softMax)
                    val before = if (softMin > 0) softMin - 1 else null
                    val totalPages = getTotalPages()
                    val after = if (softMax + 1 < totalPages && softMax + 1 >= 0) softMax + 1 else null
                    // An empty result for a page that the held ids should cover, and that has a
                    // neighbour, becomes an Error instead of an empty page.
                    val error = deals.isEmpty() && softMax < getTotalCurrentPages() && (before != null || after != null)
                    this@DealListPagingFactory.softMin = null
                    this@DealListPagingFactory.softMax = null
                    finalList = deals
                    if (error) {
                        return LoadResult.Error(Throwable())
                    } else {
                        return LoadResult.Page(
                            data = finalList,
                            prevKey = before,
                            nextKey = after
                        )
                    }
                } else {
                    // Runs first so that ids exist, and are extended if needed, before loadDeals
                    // reads them.
                    preLoad(targetPage)

                    finalList = loadDeals(targetPage)

                    // Bounds widen only for non-empty pages, so minPage to maxPage is the span of
                    // hydrated pages. checkIfNotFresh and retrieveDealIds both rely on it.
                    if (finalList.isNotEmpty()) {
                        val minpageSafe = this@DealListPagingFactory.minPage
                        if (minpageSafe == null || targetPage < minpageSafe) this@DealListPagingFactory.minPage =
                            targetPage
                        val maxpageSafe = this@DealListPagingFactory.maxPage
                        if (maxpageSafe == null || targetPage > maxpageSafe) this@DealListPagingFactory.maxPage =
                            targetPage
                    }
                    // Try to load in the next page if new data doesn't exist.
                    val before = if (targetPage > 0) targetPage - 1 else null
                    val totalPages = getTotalPages()
                    // No next key on the last page: with 3 total pages, target page 2 gives after
                    // = null.
                    val after = if (targetPage + 1 < totalPages && targetPage + 1 >= 0) targetPage + 1 else null
                    val error = finalList.isEmpty() && targetPage < getTotalCurrentPages() && (before != null || after != null)
                    if (error) {
                        return LoadResult.Error(Throwable())
                    } else {
                        return LoadResult.Page(
                            data = finalList,
                            prevKey = before,
                            nextKey = after
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "factory load")
                return LoadResult.Error(e)
            }
        }

        /**
         * Reads pages skip to id from the cache. When the range ends on the last page and
         * additional ids exist, main pages stop one page earlier and the additional deals are
         * joined after them. For example, range 3 to 4 with 5 pages reads main page 3 plus the
         * additional deals. A range starting on the last page reads only additional deals. union
         * keeps first-seen order and drops repeats.
         */
        private suspend fun loadCachedDeals(skip: Int, id: Int): List<Any> {
            val endingDeals = mutableListOf<Any>()
            endingDeals.addAll(
                if (skip < id && id == getTotalPages() - 1 && additionalDealIds.isNotEmpty()) {
                    catalogRepository.getCachedDealList(
                        skip,
                        getDealIds(),
                        idResp?.sponsoredItems,
                        id - 1 // grab one less to avoid duplicates in additional deals
                    ).union(catalogRepository.getCachedDeals(additionalDealIds)).toList()
                } else if (skip == getTotalPages() - 1 && additionalDealIds.isNotEmpty()) {
                    catalogRepository.getCachedDeals(additionalDealIds)
                } else {
                    catalogRepository.getCachedDealList(
                        skip,
                        getDealIds(),
                        idResp?.sponsoredItems,
                        id
                    )
                }
            )

            return endingDeals
        }

        /**
         * A page already inside minPage to maxPage is read straight from cache. Otherwise its ids
         * that are not fresh in the database are hydrated first.
         */
        private suspend fun loadDeals(id: Int): List<Any> {
            val dtoIds = getDtoDealIds() ?: return listOf()
            val cacheKey = dtoIds.cacheKey ?: return listOf()
            val isPaging = minPage != null && maxPage != null && id in minPage!!..maxPage!!
            if (!isPaging) {
                val newList = mutableListOf<Long>()
                // A page past the held ids is the additional-deal page: with 120 current pages,
                // page 120 uses additionalDealIds.
                val list = if (id > getTotalCurrentPages() - 1 && additionalDealIds.isNotEmpty()) {
                    additionalDealIds
                } else {
                    getDealIds()?.let { it.pagedGroup(page = id) }
                }
                list?.let { listGroup ->
                    // skip items already fresh in the database, keeping the list in order
                    val freshDate = catalogRepository.getDealFreshDateTimeCheck()
                    val existingDeals = dealQueryHelper.findInternal(
                        listGroup,
                        dealQueryHelper.findFreshIn(freshDate)
                    )
                    newList.addAll(listGroup.filter { !existingDeals.contains(it) })
                }
                if (newList.isNotEmpty()) {
                    catalogRepository.catalogAPI.getHydratedDeals(
                        DtoHydrateRequest(
                            dealIds = newList,
                            dealFields = DtoDeal.PROPERTIES_LIST,
                            cacheKey = cacheKey
                        )
                    ).also {
                        // timeStamp moves past this save, so later freshness checks use it as
                        // their cutoff.
                        catalogRepository.saveDeals(it.deals)
                        timeStamp = Instant.now()
                        if (it.keyExpired && id > 0) {
                            keyExpired.set(true)
                        }
                    }
                }
            }
            return loadCachedDeals(id, id)
        }

        /**
         * Ids are fetched in three cases: when none are held, after an expired key, or when the
         * page is exactly the first one past the held ids and still within the total, not counting
         * an additional page. With 6000 ids held (120 pages) and totalCount 9000 (180 pages),
         * loading page 120 triggers a fetch.
         */
        private suspend fun preLoad(currentLoadPage: Int) {
            val isImmediate = keyExpired.compareAndSet(true, false)
            val preLoadCheck = currentLoadPage == getTotalCurrentPages() &&
                currentLoadPage < (getTotalPages() -
                    if (additionalDealIds.isNotEmpty()) 1 else 0)

            if (getDtoDealIds() == null || preLoadCheck || isImmediate) {
                supervisorScope {
                    // Nothing is fetched once the load's coroutine is cancelled.
                    if (!isActive) return@supervisorScope
                    try {
                        // A failed id fetch is only logged when ids are already held, so load
                        // continues with them. Page 0 also publishes the list's extra data.
                        preLoadDealList(currentLoadPage, isImmediate, this@DealListPagingSource, this@DealListPagingFactory)
                    } catch (e: Exception) {
                        Timber.e(e, e.message)
                        // Rethrown only when there are no ids to fall back on, so load returns an
                        // Error.
                        if (getDtoDealIds() == null) throw e
                    }
                }
                if (!isImmediate) currentIdSize += 6000
            }
            // fetch additional popular deals once, on the last page or when the list has no deals
            if (additionalDealIds.isNotEmpty()) return
            // && binds tighter than ||, so this reads: (last page and mode 1) or (mode 2 and an
            // empty list).
            if (currentLoadPage == getTotalPages() - 1 && showAdditionalDeals == 1 ||
                (showAdditionalDeals == 2 && getDtoDealIds()?.totalCount == 0)
            ) {
                additionalDealIds = catalogRepository.getDealListIdsAsync(
                    searchSuggestedQuery = "popular",
                    limit = 20,
                    statuses = listOf(DealStatus.LIVE),
                    startFreshFeed = isNewUser
                ).dtoDealList.dealIds
                // Without a published value, the ids are kept but the count is not published.
                val currentValue = additionalFlow.value ?: return
                additionalFlow.value = DealAdditionalData(
                    banners = currentValue.banners,
                    feedBanner = currentValue.feedBanner,
                    trending = currentValue.trending,
                    navTree = currentValue.navTree,
                    dealSort = currentValue.dealSort,
                    totalCount = currentValue.totalCount,
                    additionalCount = additionalDealIds.size,
                    sneakPeekInfo = currentValue.sneakPeekInfo,
                    analyticsQuery = currentValue.analyticsQuery,
                    analyticsIndex = currentValue.analyticsIndex
                )
            }
        }

        /**
         * Ids come from argDealIds first, then view history, and otherwise from a catalog request
         * that keeps already loaded pages fixed.
         */
        internal suspend fun retrieveDealIds(currentSize: Int) {
            val argIds = argDealIds.orEmpty()
            if (argIds.isNotEmpty()) {
                val dealIds = DealIds(argIds)
                idResp = dealIds
                return
            }
            if (isRecentlyViewed) {
                val dealIds = DealIds(historyDao.getAllIds(Instant.now()))
                idResp = dealIds
                return
            }
            // Pre-load the number of pages from scroll back position to current page size
            val unEditableIds = getDealIds()?.slice(
                0 until minOf(((maxPage ?: 0) + 1) * 50, getDealIds()!!.size)
            ) ?: listOf()

            val includeBanner = isHomeScreen() && includeBanners
            val includeTrend = isHomeScreen() && includeTrending
            val includeSponsor = isHomeScreen() && includeSponsored

            // The repository's parameters fill the request's fields in order: isParent is
            // includeBanners, hasVariants includeAds, inStock includeTrending, searchSuggestedQuery
            // feedCode, sortReason query, referenceId sellerAccountId, showVariants isLiked,
            // dealIds exclude, limit take and startFreshFeed isNewVisitor.
            val idList = catalogRepository.getDealListIdsAsync(
                isParent = includeBanner,
                hasVariants = isHomeScreen(),
                inStock = includeTrend,
                includeSponsored = includeSponsor,
                searchSuggestedQuery = categoryCode,
                sortReason = query,
                referenceId = sellerAccountId,
                statuses = dealStatus,
                showVariants = isLiked,
                freeShipping = freeShipping,
                sortOption = sortOption,
                dealIds = exclude,
                limit = currentSize,
                startFreshFeed = isNewUser
            )
            val mutableList = idList.dtoDealList.dealIds.toMutableList()

            // intersect keeps the order of mutableList, so seen ids move to the end in their
            // fetched order.
            if (!seenIds.isNullOrEmpty()) {
                val intersect = mutableList intersect seenIds!!.toSet()
                if (intersect.isNotEmpty()) {
                    mutableList.removeAll(intersect)
                    mutableList.addAll(intersect)
                }
            }
            // Removing first avoids duplicates when the kept prefix is put back at index 0.
            mutableList.removeAll(unEditableIds)
            mutableList.addAll(0, unEditableIds)

            val newIds = DealIds(
                dtoDealList = idList.dtoDealList.copy(
                    dealIds = mutableList
                ),
                sponsoredPositions = idList.sponsoredPositions
            )
            idResp = newIds
        }

        /**
         * @param status Deal status for the **NEW** data
         * @param freshDateTime The time of the one that was just refreshed.
         * this will be filtered out.
         */
        internal suspend fun cleanUpFavorites(status: DealStatus, freshDateTime: Instant) {
            if (dealStatus?.contains(status) == false) return
            val favoritesList = when (status) {
                DealStatus.UPCOMING -> {
                    dealFavoritesDao.findSneakPeek(freshDateTime)
                }
                DealStatus.HISTORY -> {
                    dealFavoritesDao.findHistory(freshDateTime)
                }
                else -> {
                    dealFavoritesDao.findLive(freshDateTime)
                }
            }.toMutableList()
            // Removes the items that are refreshed and exist as a result of paging
            favoritesList.removeAll(getDtoDealIds()?.dealIds ?: listOf())
            dealQueryHelper.updateInternal(
                favoritesList,
                dealQueryHelper.deleteFavoritesIn()
            )
            dealQueryHelper.updateInternal(
                favoritesList,
                dealQueryHelper.updateDealTimeStamp(freshDateTime)
            )
        }
    }

    /**
     * Whether this list is the unfiltered live deal feed of the home screen
     */
    private fun isHomeScreen(): Boolean {
        // dealStatus must be exactly one status, LIVE: listOf(LIVE, UPCOMING) is not the home
        // screen, and neither is a null dealStatus.
        return categoryCode.isNullOrEmpty() &&
            sellerAccountId == null &&
            dealStatus?.size == 1 &&
            dealStatus?.contains(DealStatus.LIVE) == true &&
            query.isNullOrEmpty() &&
            isLiked == false
    }
}
