/*
 * Drives the restock reminder section of a product details screen. The deal argument stored in the
 * saved state handle feeds flows that resolve a restock deal id and track whether the deal is
 * among the rebooked ids; these are combined with two loading flags and the selector's traits into
 * one DetailsReminderState. toggle and submit launch coroutines in the shared scope that call the
 * rebook repository, raising their own loading flag until the call ends. Failures are logged and
 * queued as toast or snackbar events. Until the handle holds an argument, as after load, the
 * combined state stays at its default.
 */
package com.prirotec.android.ui.pdpv2

import com.prirotec.android.core.ui.events.UiEventErrorType
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.RebookRepository
import com.prirotec.android.api.services.dto.DtoRebook
import com.prirotec.android.api.services.dto.DtoRebookData
import com.prirotec.android.api.services.dto.DtoRebookSubject
import com.prirotec.android.core.ui.events.UiEventsHolder
import com.prirotec.android.core.utils.SavedHandle
import com.prirotec.android.ui.options.OptionSelectorV2
import com.prirotec.android.ui.options.SelectorState
import com.prirotec.android.ui.options.SelectorValidation
import com.prirotec.android.ui.pdpv2.models.DetailsRebookArg
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.ui.options.SelectorLoadArg
import com.prirotec.android.ui.pdpv2.models.DetailsReminderState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class ReminderUseCase(
    internal val scope: CoroutineScope,
    internal val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val rebookRepository: RebookRepository,
    private val eventsHolder: UiEventsHolder,
) {
    val selector = OptionSelectorV2(handle, "reminder")

    internal val argFlow = handle.getStateFlow<DetailsRebookArg?>("dealDetailsRebookArg", null)

    /**
     * transformLatest cancels the previous inner collection whenever the argument changes; for a
     * null argument nothing is emitted, so combine below has no value from this flow yet.
     */
    private val isRebookedFlow: Flow<Boolean> = argFlow
        .transformLatest { arg ->
            if (arg == null) {
                emitAll(emptyFlow())
                return@transformLatest
            }
            val rebooksFlow = rebookRepository.rebookIdsFlow
            val mapFlow = rebooksFlow.map { it.contains(arg.dealId) }
            emitAll(mapFlow)
        }
        .catch {
            Timber.e(it, "isRebookedFlow")
            eventsHolder.queueError(it, UiEventErrorType.TOAST)
        }
        .distinctUntilChanged()

    /**
     * Kept in the saved state handle, so the resolved restock id outlives process recreation; set
     * either by load or by the first catalog lookup below.
     */
    private var restockSavedDealId: Long? by SavedHandle(handle, "dealDetailsRebookedId", null)

    private val restockIdFlow: Flow<Resource<Long?>> = argFlow
        .transformLatest<DetailsRebookArg?, Resource<Long?>> { arg ->
            if (arg == null) return@transformLatest
            val restockId = restockSavedDealId

            // The saved id, possibly null, is emitted as loading so the toggle shows progress
            // while the rebook ids are fetched.
            emit(Resource.loading(restockId))
            rebookRepository.getRebookIds()

            if (restockId != null) {
                // If we have a saved value, use it.
                emit(Resource.done(restockId))
                return@transformLatest
            }

            // Picks the first restock deal for the product, else falls back to the current deal;
            // e.g. with no restock deals the result is arg.dealId, which reminderStateFlow turns
            // into a null rebookId.
            val nextRestock = catalogRepository
                .getRestockDeals(arg.productId)
                .getOrNull(0)
                ?.dealId
                ?: arg.dealId

            // Stored so later emissions, including those for a new argument, take the early return
            // above instead of querying the catalog again.
            restockSavedDealId = nextRestock

            emit(Resource.done(nextRestock))
        }
        .catch {
            Timber.e(it, "restockIdFlow")
            eventsHolder.queueError(it, UiEventErrorType.TOAST)
        }

    private val toggleLoadingFlow = MutableStateFlow(false)
    private val optionsLoadingFlow = MutableStateFlow(false)
    private val hasOptionsFlow: Flow<Boolean> = selector.stateFlow
        .map { it.traits.isNotEmpty() }
        .distinctUntilChanged()
    internal val showOptionsFlow = handle.getStateFlow("dealDetailsShowRebookArg", false)

    val reminderSuccessState = mutableStateOf(false)

    /**
     * combine emits only after each of the five flows has emitted once; stateIn keeps the upstream
     * running for five seconds after the last subscriber leaves.
     */
    val reminderStateFlow = combine(
        restockIdFlow,
        toggleLoadingFlow,
        optionsLoadingFlow,
        isRebookedFlow,
        hasOptionsFlow,
    ) { resource: Resource<Long?>,
        toggleLoading: Boolean,
        optionsLoading: Boolean,
        isRebooked: Boolean,
        hasOptions: Boolean ->
        val maybeRestockId = resource.data
        // Read directly instead of combined; e.g. a resolved id 42 with current deal 42 yields
        // rebookId null, while 57 yields 57.
        val currentDealId = argFlow.value?.dealId

        DetailsReminderState(
            toggleLoading = toggleLoading || resource.status == Resource.Status.LOADING,
            optionsLoading = optionsLoading,
            // If it's the current deal, no restock
            rebookId = if (maybeRestockId != currentDealId) maybeRestockId else null,
            isReminderOn = isRebooked,
            hasOptions = hasOptions,
        )
    }.stateIn(scope, SharingStarted.WhileSubscribed(5_000), DetailsReminderState())

    var updateRebookJob: Job? = null

    /**
     * The argument is written last, so the saved rebook id and the selector are in place before
     * the argument-driven flows restart.
     */
    fun load(rebookId: Long?, deal: Deal) {
        if (rebookId != null) restockSavedDealId = rebookId
        selector.load(SelectorLoadArg.from(deal))
        handle["dealDetailsRebookArg"] = DetailsRebookArg(deal.dealId, deal.productId)
    }

    fun submit(
        arg: DetailsRebookArg,
        state: SelectorState,
        rebookData: DtoRebookData?
    ) {
        scope.launch {
            try {
                optionsLoadingFlow.value = true
                val subject = DtoRebookSubject(arg.dealId, arg.productId, state.productVariantId)
                val rebook = DtoRebook(subject, data = rebookData)
                rebookRepository.subscribeRebook(rebook)
                // Clearing this key hides the options panel through showOptionsFlow; the success
                // flag is only set after the subscribe call returns without throwing.
                handle["dealDetailsShowRebookArg"] = false
                reminderSuccessState.value = true
            } catch (e: Throwable) {
                Timber.e(e, "submit")
                eventsHolder.queueError(e, UiEventErrorType.SNACKBAR)
            } finally {
                optionsLoadingFlow.value = false
            }
        }
    }

    /**
     * Turning on subscribes without a product variant; turning off unsubscribes and resets the
     * selector's validation and chosen options, then recomputes its state.
     */
    fun toggle(isOn: Boolean, arg: DetailsRebookArg) {
        scope.launch {
            try {
                toggleLoadingFlow.value = true

                if (isOn) {
                    val subject = DtoRebookSubject(arg.dealId, arg.productId, null)
                    val rebook = DtoRebook(subject)
                    rebookRepository.subscribeRebook(rebook)
                } else {
                    rebookRepository.unsubscribeRebook(arg.dealId)
                    selector.setValidation(SelectorValidation.Valid)
                    selector.setOptionBundle(Bundle())
                    selector.computeState()
                }
            } catch (e: Throwable) {
                Timber.e(e, "toggle")
                eventsHolder.queueError(e, UiEventErrorType.TOAST)
            } finally {
                // Runs on success, failure and cancellation alike, so the toggle never stays in
                // its loading state.
                toggleLoadingFlow.value = false
            }
        }
    }
}
