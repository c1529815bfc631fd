/*
 * Loads one deal by an ID kept in SavedStateHandle, along with its association groups and one
 * showcased seller review, and merges the three into a single DealDetail resource for the UI. Each
 * deal emission has side effects. It can replace the ID, through placeholder IDs or a rebook
 * lookup, which restarts the deal and association loads. It also sets the review argument. When
 * variants or traits change, the shared OptionSelector is rebuilt under a lock. Each source has
 * its own reload counter, which load() bumps. Errors from associations or reviews go to errorFlow
 * instead of replacing the deal.
 */
package com.prirotec.android.core.deals.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.DealRepository
import com.prirotec.android.api.repository.ReviewsRepository
import com.prirotec.android.api.services.dto.DtoAssociationGroup
import com.prirotec.android.api.services.dto.DtoAssociationRequest
import com.prirotec.android.api.services.dto.DtoSellerReview
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.core.utils.SavedHandle
import com.prirotec.android.core.utils.helpers.OptionSelector
import com.prirotec.android.ui.isDealInActive
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class DealDetailViewModel(
    handle: SavedStateHandle,
    private val catalogRepo: CatalogRepository,
    private val dealRepo: DealRepository,
    private val reviewRepo: ReviewsRepository
) : ViewModel() {
    val selector = OptionSelector()
    var currentDeal: Deal? = null

    /**
     * The channel is unlimited, so trySend never fails for lack of capacity, and receiveAsFlow
     * hands each error to only one collector.
     */
    private val errorChannel = Channel<Throwable>(Channel.UNLIMITED)
    val errorFlow = errorChannel.receiveAsFlow()

    /**
     * load(true) sets this flag, and the next deal load reads and clears it with getAndSet, so
     * only one loadDealDetails call receives true.
     */
    private val forceRefresh = AtomicBoolean(false)
    var argDealId: Long? by SavedHandle(handle, "dealDetailsIdArg", null)
    var loadRebooked: Boolean? by SavedHandle(handle, "dealDetailsLoadRebookArg", null)
    /**
     * This value is read once at construction and, unlike the delegated fields, is never written
     * back to the handle.
     */
    private val isSponsored = handle.get<Boolean>("dealDetailsIsSponsored") == true
    var hasTransition: Boolean? by SavedHandle(handle, "dealDetailsHasTransition", false)
    var ranAnimation: Boolean? by SavedHandle(handle, "dealDetailRanAnimation", false)
    var rebookId: Long? = null
    private val argDealFlow = MutableStateFlow(argDealId)
    private val dealReload = MutableStateFlow(0)
    private val associationsReload = MutableStateFlow(0)
    private val reviewReload = MutableStateFlow(0)

    /**
     * transformLatest cancels an in-flight load whenever the ID or the reload counter changes. A
     * null ID emits nothing, so dealDetails stays null.
     */
    private val dealFlow: Flow<Resource<Deal?>> = combine(argDealFlow, dealReload) { id, _ -> id }.transformLatest { itemId ->
        itemId ?: return@transformLatest emitAll(emptyFlow<Resource<Deal?>>())
        emitAll(
            dealRepo.loadDealDetails(itemId, forceRefresh.getAndSet(false)).filterNotNull()
                .onEach { deal ->
                    val data = deal.data ?: return@onEach
                    data.markSponsored(isSponsored)
                    resolveDealId(data)
                    // Inactive and sneak-peek deals get a null review argument, which makes
                    // showCasedReviewFlow emit done(null).
                    argReviewFlow.value =
                        if (!data.isDealInActive() && !data.isSneakPeek()) {
                            ShowCaseArg(data.sellerAccountId, data.productId)
                        } else null
                }
                .catch {
                    // An exception ends this load as an error resource. Only a later ID change or
                    // reload starts a new one.
                    emit(Resource.error(it))
                }
        )
    }

    private data class ShowCaseArg(val sellerId: Long, val productId: Long)

    private val argReviewFlow = MutableStateFlow<ShowCaseArg?>(null)

    val showCasedReviewFlow = combine(argReviewFlow, reviewReload) { arg, _ -> arg }.transformLatest<ShowCaseArg?, Resource<DtoSellerReview?>> {
        emitAll(flow<Resource<DtoSellerReview?>> {
            it ?: return@flow emit(Resource.done(null))
            emit(Resource.loading())

            // Longer reviews first, then newest first
            val reviewsComparator = Comparator<DtoSellerReview> { r1, r2 ->
                val length = r1.body.orEmpty().trim().length
                val length1 = r2.body.orEmpty().trim().length
                // Bodies are split at 15 trimmed characters. A 20-character body against a
                // 10-character one returns -1, so the longer sorts first. Within the same group
                // the dates are compared in reverse, newest first. A missing date gives 0, and the
                // stable sort keeps the repository order.
                if (length < 15 && length1 < 15 || length >= 15 && length1 >= 15) {
                    val createdDate = r1.createdDate
                    val createdDate1 = r2.createdDate
                    if (createdDate != null && createdDate1 != null) createdDate1.compareTo(createdDate) else 0
                } else if (length >= 15) -1 else 1
            }

            val reviewList = reviewRepo.getSellerReviews(
                it.sellerId.toString(),
                1,
                20,
                it.productId,
                ReviewFilterType.POSITIVE,
                true
            )
            val reviews = reviewList.resultSet.sortedWith(reviewsComparator)
            // Only the top sorted review is used. If its trimmed body is empty, the result is
            // null.
            val review = reviews
                .firstOrNull()
                ?.takeIf { r -> r.body.orEmpty().trim().isNotEmpty() }
            emit(Resource.done(review))
        }.catch {
            emit(Resource.error(it))
        })
    }.stateIn(viewModelScope, SharingStarted.Lazily, Resource.done(null))

    /**
     * When a rebook is requested, associations wait until resolveDealId supplies the final ID.
     */
    private val argAssociationsFlow = MutableStateFlow(if (loadRebooked == true) null else argDealId)

    private val associationsFlow = combine(argAssociationsFlow, associationsReload) { id, _ -> id }.transformLatest {
        emitAll(flow<Resource<List<AssociationItem>>> {
            it ?: return@flow emit(Resource.done(null))
            // Placeholder IDs skip the association request until they are resolved to a real deal
            // ID.
            if (it == -1L || it == -2L) return@flow emit(Resource.done(null))
            emit(Resource.loading())

            emit(Resource.done(loadDealAssociations(it)))
        }.catch {
            emit(Resource.error(it))
        })
    }.stateIn(viewModelScope, SharingStarted.Lazily, Resource.done(null))

    // Guards updates of the resolved deal ID
    private val idResolveMutex = Mutex()

    /**
     * combineTransform emits nothing until all three sources have emitted once.
     */
    private val detailsFlow = combineTransform(
        dealFlow,
        associationsFlow,
        showCasedReviewFlow
    ) { dealD, assocD, reviewD ->
        currentDeal?.run {
            dealD.data?.apply {
                if (this@run.dealId != dealId) {
                    selector.selectionMap.clear()
                    selector.quantitiesMap.clear()
                }
            }
        }

        // Check if variant/trait information has changed
        val variantsChanged = dealD.data?.let {
            if (!it.isDealInActive() && !it.isSneakPeek()) {
                it.variants != currentDeal?.variants || it.traits != currentDeal?.traits
            } else false
        } ?: false

        // Update local current deal
        currentDeal = dealD.data ?: currentDeal

        // Reset the selector with the new variants and traits
        if (variantsChanged) {
            dealD.data?.run {
                val nv = variants
                val nt = traits

                synchronized(selector) {
                    // isUpdate is true only when the selector was empty and both new lists are
                    // non-empty. A single variant is therefore auto-selected only on the first
                    // fill, not on later changes.
                    val isUpdate = selector.traits.isEmpty() && !nt.isNullOrEmpty() &&
                            selector.variants.isEmpty() && !nv.isNullOrEmpty()

                    selector.traits = nt.orEmpty()
                    selector.variants = nv.orEmpty()

                    selector.quantitiesMap.clear()
                    selector.indexList.clear()

                    if (selector.traits.isNotEmpty()) {
                        // Trait indices are stored in descending order. For example, three traits
                        // give [2, 1, 0].
                        for (i in selector.traits.size - 1 downTo 0) {
                            selector.indexList.add(i)
                        }
                    }

                    if (isUpdate) {
                        selector.selectSingleVariant()
                    }
                    selector.computeInventories()
                }
            }
        }

        // reduce the deal, association and review states into 1
        val detailState: Resource<DealDetail>? = when (dealD.status) {
            Resource.Status.LOADING -> {
                // During loading the last known deal stays visible instead of a blank state.
                val d = DealDetail(currentDeal)
                Resource.loading(d)
            }
            Resource.Status.ERROR -> Resource.error(dealD.throwable!!)
            Resource.Status.DONE -> {
                // While either associations or the review is loading, both are withheld, so they
                // appear together.
                val isLoading = assocD.status == Resource.Status.LOADING ||
                        reviewD.status == Resource.Status.LOADING
                val assocThrowable =
                    if (assocD.status == Resource.Status.ERROR) {
                        assocD.throwable
                    } else null
                (assocThrowable ?: if (reviewD.status == Resource.Status.ERROR) {
                    reviewD.throwable
                } else null)?.run {
                    errorChannel.trySend(this)
                }

                dealD.data?.let { selector.addRequest.dealId = it.dealId }

                val d = DealDetail(
                    dealD.data,
                    isLoading,
                    if (isLoading) null else assocD.data,
                    if (isLoading) null else reviewD.data
                )
                Resource.done(d)
            }
            else -> null
        }

        emit(detailState)
    }.distinctUntilChanged().debounce(100L)

    /**
     * WhileSubscribed(2000) keeps upstream loads alive for 2 seconds after the last subscriber
     * leaves.
     */
    val dealDetails: StateFlow<Resource<DealDetail>?> = detailsFlow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(2000L),
        null
    )

    /**
     * The title is collected eagerly from the ID alone, independent of the full deal load.
     */
    val dealTitle: StateFlow<String?> = argDealFlow.transformLatest transform@ {
        emitAll(it?.run(catalogRepo::getDealTitle) ?: emptyFlow())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private suspend fun loadDealAssociations(dealId: Long): List<AssociationItem> {
        val req = DtoAssociationRequest(dealId)
        val associations = catalogRepo.getAssociations(req)
        // Groups are ordered by position. A group with null deals becomes an empty item with size
        // 0.
        return associations.dealGroups
            .sortedBy(DtoAssociationGroup::position)
            .map { g ->
                val items = g.deals?.map { d -> d.getDbDeal() } ?: emptyList()
                AssociationItem(
                    items,
                    g.title,
                    items.size,
                    g.position,
                    g.groupCode
                )
            }
    }

    private suspend fun resolveDealId(deal: Deal) {
        // In rebook mode, the alternative deal's ID is used, or the loaded ID as a fallback.
        // Otherwise only a placeholder argument is replaced. In every other case nothing changes.
        val newId = if (loadRebooked == true) {
            loadRebookId(deal) ?: deal.dealId
        } else {
            // Placeholder IDs are replaced by the loaded deal's ID
            argDealId?.takeIf { it == -1L || it == -2L }?.let { deal.dealId }
        } ?: return

        // The mutex serializes resolutions coming from successive deal emissions. Assigning a new
        // ID restarts dealFlow through transformLatest. An equal ID is ignored by StateFlow, which
        // stops the loop once the loaded deal matches the argument.
        idResolveMutex.withLock {
            argDealId = newId
            if (loadRebooked == true) {
                rebookId = newId
                // Clearing the flag makes the rebook lookup run only once.
                loadRebooked = false
            }
            argDealFlow.value = newId
            argAssociationsFlow.value = newId
        }
    }

    private suspend fun loadRebookId(deal: Deal): Long? {
        // Only inactive deals look for a replacement. The replacement is the first restock deal
        // with a different ID that is neither sold out nor expired. A failure is logged and
        // treated as no replacement.
        if (!deal.isDealInActive()) return null
        return try {
            catalogRepo.getRestockDeals(deal.productId)
                .firstOrNull { d -> d.dealId != deal.dealId && !d.isSoldOut && !d.isExpired() }
                ?.dealId
        } catch (e: Throwable) {
            Timber.e("checkForRebooks $e")
            null
        }
    }

    /**
     * With retry, all three sources restart. Otherwise only sources currently in ERROR restart. A
     * source whose argument is null is skipped either way.
     */
    fun load(retry: Boolean) {
        if (retry) forceRefresh.set(true)
        // Bumping a reload counter forces a new emission, because MutableStateFlow drops an
        // assignment equal to its current value and transformLatest would not restart the load.
        if (retry || dealDetails.value?.status == Resource.Status.ERROR) argDealFlow.value?.run {
            dealReload.value++
        }
        if (retry || associationsFlow.value.status == Resource.Status.ERROR) argAssociationsFlow.value?.run {
            associationsReload.value++
        }
        if (retry || showCasedReviewFlow.value.status == Resource.Status.ERROR) argReviewFlow.value?.run {
            reviewReload.value++
        }
    }

    /**
     * The selector outlives nothing but this ViewModel, so its selection state is cleared here.
     */
    override fun onCleared() {
        super.onCleared()
        selector.apply {
            selectionMap.clear()
            quantitiesMap.clear()
        }
    }
}
