/*
 * Tracks, for the deal set in argStateFlow, whether the user has a rebook notification for it and
 * whether a different restocked deal exists, and lets the user subscribe or unsubscribe.
 * argStateFlow drives restockIdFlow and isRebookedFlow, which are combined with updateLoadingFlow
 * into the RebookState exposed by rebookFlow. Failures from lookups and repository calls are
 * queued in errorChannel and exposed through errorFlow. The restock id and the shown flag live in
 * the SavedStateHandle, so a recreated view model reuses the saved id instead of querying the
 * catalog again. The caller fills rebookSelectionMap before calling updateRebook with
 * updateIfRestocked.
 */
package com.prirotec.android.core.deals.detail

import androidx.collection.LongSparseArray
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.database.deals.DealVariantOption
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.RebookRepository
import com.prirotec.android.api.services.dto.DtoRebook
import com.prirotec.android.api.services.dto.DtoRebookData
import com.prirotec.android.api.services.dto.DtoRebookOption
import com.prirotec.android.api.services.dto.DtoRebookSubject
import com.prirotec.android.api.services.dto.DtoRebookVariant
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.core.utils.SavedHandle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

/**
 * Class to store all logic related to Re-books
 */
class RebooksViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val rebookRepository: RebookRepository,
) : ViewModel() {

    /**
     * Keys under which the restock id and the shown flag are stored in the SavedStateHandle.
     */
    private interface SavedStateIds {
        companion object {
            const val restockedId = "dealDetailsRebookedId"
            const val showRebookArg = "dealDetailsShowRebookArg"
        }
    }

    internal val argStateFlow = MutableStateFlow<RebookArg?>(null)
    /**
     * With unlimited capacity, trySend never fails for lack of room, so errors wait until
     * errorFlow is collected.
     */
    private val errorChannel = Channel<Throwable>(Channel.UNLIMITED)
    /**
     * Once set, restockIdFlow emits this id directly and skips the catalog lookup.
     */
    private var restockSavedDealId by SavedHandle<Long?>(handle, SavedStateIds.restockedId, null)
    private val updateLoadingFlow = MutableStateFlow(false)
    internal var isRebookShown by SavedHandle<Boolean?>(handle, SavedStateIds.showRebookArg, null)
    /**
     * Keyed by trait id and read by updateRebook; it is cleared only after a successful
     * unsubscribe.
     */
    internal val rebookSelectionMap: LongSparseArray<DtoSelectedOption> = LongSparseArray()
    /**
     * Kept so updateRebook can ignore calls while a previous subscribe or unsubscribe is still
     * running.
     */
    private var updateRebookJob: Job? = null

    /**
     * transformLatest cancels the previous deal's collection when a new arg arrives; a null arg
     * emits nothing, and onStart asks the repository to load ids before membership is mapped.
     */
    private val isRebookedFlow = argStateFlow.transformLatest { arg ->
        if (arg == null) {
            emitAll(emptyFlow())
        } else {
            emitAll(rebookRepository.rebookIdsFlow
                .onStart { rebookRepository.getRebookIds() }
                .map { carts -> carts.contains(arg.dealId) })
        }
    }.catch { e ->
        errorChannel.trySend(e)
    }
        .distinctUntilChanged()

    /**
     * Looks up a restocked deal for the current product and keeps its id in the saved state.
     * Falls back to the current deal id when no restocked deal is found.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val restockIdFlow = argStateFlow.transformLatest { arg ->
        arg ?: return@transformLatest
        // A saved id wins, so the lookup runs at most once per saved state.
        val savedDealId = restockSavedDealId
        if (savedDealId != null) {
            emit(Resource.done(savedDealId))
            return@transformLatest
        }
        // Emitting LOADING first makes rebookFlow report isLoading while the catalog call runs.
        emit(Resource.loading(null))
        val restockedDealId = try {
            catalogRepository.getRestockDeals(arg.productId)
                .firstOrNull()?.dealId
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            errorChannel.trySend(e)
            null
        } ?: arg.dealId
        restockSavedDealId = restockedDealId
        emit(Resource.done(restockedDealId))
    }

    val errorFlow = errorChannel.receiveAsFlow()
    /**
     * combine waits until every source has emitted once, so with no arg set rebookFlow stays at
     * its null initial value.
     */
    val rebookFlow = combine(
        restockIdFlow,
        updateLoadingFlow,
        isRebookedFlow
    ) { restockState, isLoading, isRebooked ->
        val restockedDealId = restockState.data.takeIf { it != argStateFlow.value?.dealId }
        RebookState(
            isLoading = isLoading || restockState.status == Resource.Status.LOADING,
            rebookId = restockedDealId,
            hasRebookNotification = isRebooked
        )
    }.stateIn(scope = viewModelScope,
        initialValue = null,
        started = SharingStarted.WhileSubscribed())

    /**
     * Subscribe (or unsubscribe) the current deal from rebook repository.
     * When subscribing with selected options, the chosen options are sent along with the rebook.
     *
     * Returns a trait ID (if any) that needs user to choose an option before subscribing.
     */
    fun updateRebook(subscribe: Boolean, updateIfRestocked: Boolean): Long? {
        val arg = argStateFlow.value ?: return null
        // Returns without launching anything when no arg is set or an update is already active.
        if (updateRebookJob?.isActive == true) return null
        updateRebookJob = if (subscribe) {
            val rebookData =
                if (updateIfRestocked) {
                    // Create a single variant with the options
                    val selectedTitles = StringBuilder()
                    // Traits with noQuantityLimit are skipped; for any other trait with no entry
                    // in rebookSelectionMap, the return leaves updateRebook with that trait id and
                    // starts no job.
                    val selectedOptions = arg.traits.filterNot { it.noQuantityLimit }.map { trait ->
                        val option = rebookSelectionMap.get(trait.traitId)
                            ?: return trait.traitId
                        // An option id missing from the trait's options yields an empty title.
                        val optionText = trait.options?.firstOrNull { it.optionId == option.valueId }?.valueText ?: ""
                        if (selectedTitles.isNotEmpty()) {
                            selectedTitles.append(" / ")
                        }
                        selectedTitles.append(optionText)
                        DtoRebookOption(
                            trait.traitId,
                            option.valueId ?: 0L,
                            trait.name,
                            optionText
                        )
                    }
                    // Data is sent only if some option was chosen and the joined titles are
                    // non-empty, for example "Red / L" for two traits.
                    if (selectedOptions.isEmpty() || selectedTitles.isEmpty()) {
                        null
                    } else {
                        DtoRebookData(listOf(DtoRebookVariant(selectedTitles.toString(), selectedOptions)))
                    }
                } else null
            val selectedVariantOptions = rebookData
                ?.variants
                ?.firstOrNull()
                ?.options
                ?.map { DealVariantOption(it.optionId, it.optionValueId) }
            // Picks the first deal variant whose options include every chosen pair; with no match,
            // the subject carries no variant id.
            val restockedVariantId =
                selectedVariantOptions?.let { options ->
                    arg.variants
                        .firstOrNull { dealVariant ->
                            dealVariant.options?.containsAll(options) == true
                        }
                }
            viewModelScope.launch {
                try {
                    updateLoadingFlow.value = true
                    val rebookSubject =
                        DtoRebookSubject(
                            dealId = arg.dealId,
                            productId = arg.productId,
                            variantId = restockedVariantId?.productVariantId)
                    val rebook =
                        DtoRebook(
                            subject = rebookSubject,
                            data = rebookData
                        )
                    rebookRepository.subscribeRebook(rebook)
                } catch (e: Throwable) {
                    errorChannel.trySend(e)
                } finally {
                    // Reset in finally so the loading state clears on both success and failure.
                    updateLoadingFlow.value = false
                }
            }
        } else {
            viewModelScope.launch {
                try {
                    updateLoadingFlow.value = true
                    rebookRepository.unsubscribeRebook(arg.dealId)
                    // Selections are dropped only after the repository call returns without
                    // throwing.
                    rebookSelectionMap.clear()
                } catch (e: Throwable) {
                    errorChannel.trySend(e)
                } finally {
                    updateLoadingFlow.value = false
                }
            }
        }
        // Null means the update was started or skipped, not that a trait still needs a choice.
        return null
    }

    /**
     * Arguments used to monitor the rebook status
     */
    class RebookArg(deal: Deal) {
        val dealId = deal.dealId
        val productId = deal.productId
        /**
         * Missing traits or variants become empty lists, so updateRebook and equals never handle
         * null.
         */
        val traits = deal.traits.orEmpty()
        val variants = deal.variants.orEmpty()

        /**
         * Value equality lets MutableStateFlow ignore an equal arg, so setting the same deal again
         * does not restart the lookups.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RebookArg) return false

            if (dealId != other.dealId) return false
            if (productId != other.productId) return false
            if (traits != other.traits) return false
            if (variants != other.variants) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashes the same four fields that equals compares, combined with the usual multiplier
            // 31.
            var result = dealId.hashCode()
            result = 31 * result + productId.hashCode()
            result = 31 * result + traits.hashCode()
            result = 31 * result + variants.hashCode()
            return result
        }

        override fun toString(): String {
            return "RebookArg(dealId=$dealId, productId=$productId, traits=$traits, variants=$variants)"
        }
    }
}
