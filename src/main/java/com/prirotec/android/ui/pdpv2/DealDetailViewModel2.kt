/*
 * Runs the deal detail screen. The deal id is stored in the SavedStateHandle, and it drives a load
 * from dealRepo. Each loaded deal then feeds the option selector and the reminder, associations
 * and reviews use cases. Most screen state (dialog, image position, fullscreen, quantity) is
 * written to the handle, so writing a key is how the matching flow gets updated. onEvent sends
 * option events to the reminder's selector while the reminder options are shown, and to the main
 * selector otherwise. resolveDealId and load() can both rewrite the id key, which restarts the
 * deal load through flatMapLatest.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.DealRepository
import com.prirotec.android.api.repository.RebookRepository
import com.prirotec.android.api.repository.ReviewsRepository
import com.prirotec.android.api.services.dto.DtoRebookData
import com.prirotec.android.api.services.dto.DtoRebookOption
import com.prirotec.android.api.services.dto.DtoRebookVariant
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.pickers.QuantityPickRequest
import com.prirotec.android.core.ui.events.UiEventsHolder
import com.prirotec.android.core.utils.SavedHandle
import com.prirotec.android.ui.options.OptionSelectorV2
import com.prirotec.android.ui.options.SelectorBundleData
import com.prirotec.android.ui.options.SelectorLoadArg
import com.prirotec.android.ui.options.SelectorValidation
import com.prirotec.android.ui.pdpv2.models.DealDetails
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiExtras
import com.prirotec.android.ui.pdpv2.models.DetailsDialog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class DealDetailViewModel2(
    internal val handle: SavedStateHandle,
    private val catalogRepo: CatalogRepository,
    private val dealRepo: DealRepository,
    reviewsRepo: ReviewsRepository,
    rebookRepo: RebookRepository,
    session: UserSession,
    private val appStore: AppDataStore,
) : ViewModel() {

    /**
     * The key holding the deal id that drives dealFlow; while it is null, nothing is loaded.
     */
    internal val argDealFlow = handle.getStateFlow<Long?>("dealDetailsIdArg", null)

    /**
     * When true, the next loaded deal is checked for a restock replacement; resolveDealId sets it
     * back to false after using it.
     */
    private var loadRebooked: Boolean? by SavedHandle(handle, "dealDetailsLoadRebookArg", null)
    /**
     * While null, choosing an option calls onOptionChanged with true; dismissing any dialog clears
     * it.
     */
    internal var continuationFlag: Int? by SavedHandle(handle, "dealDetailsContinuationArg", null)
    internal val initialDeal = handle.get<Deal>("dealInitialKey")

    internal val _imagePositionFlow = handle.getStateFlow("dealImagePosition", 0)
    internal val selector = OptionSelectorV2(handle, "")

    internal val _dialogStateFlow = handle.getStateFlow<DetailsDialog?>("dealDetailsDialogArg", null)
    internal val _imageFullscreenFlow = handle.getStateFlow("dealDetailsImageFullscreen", false)
    private val _isLikedState = mutableStateOf(false)
    /**
     * The grid column count, which starts at 2 and is changed only by WindowSizeChanged.
     */
    internal val _columnCountState = mutableStateOf(2)

    val isAppExclusive = handle.get<Boolean>("dealAppExclusive") == true
    val isSponsored = handle.get<Boolean>("dealIsSponsored") == true
    val hasTransition = initialDeal != null
    var ranAnimation: Boolean? by SavedHandle(handle, "dealDetailRanAnimation", false)
    val isLikedState: State<Boolean> = _isLikedState

    /**
     * load(true) sets this, and the next id emission reads and clears it, so only that one
     * repository load is forced.
     */
    private val forceRefresh = AtomicBoolean(false)
    internal val eventHolder = UiEventsHolder()

    internal val reminderUseCase = ReminderUseCase(viewModelScope, handle, catalogRepo, rebookRepo, eventHolder)
    private val associationsUseCase = AssociationsUseCase(viewModelScope, handle, catalogRepo, eventHolder)
    private val reviewsUseCase = ReviewsUseCase(viewModelScope, handle, reviewsRepo, eventHolder)

    /**
     * flatMapLatest cancels the load for the previous id as soon as the id key changes, including
     * when resolveDealId or load() rewrites it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val dealFlow = argDealFlow.flatMapLatest { args ->
        args ?: return@flatMapLatest emptyFlow()

        val refresh = forceRefresh.getAndSet(false)
        // On a switch to a different deal, the liked state and cached deal are reset so the
        // previous deal's values are not shown while the new one loads.
        if (currentDeal?.dealId != args) {
            _isLikedState.value = false
            currentDeal = null
        }
        dealRepo.loadDealDetails(args, refresh)
            .onEach {
                // Results without data, such as a loading state with nothing cached, trigger none
                // of the side effects below.
                val result = it?.data ?: return@onEach
                result.markSponsored(isSponsored)
                currentDeal = result
                _isLikedState.value = result.isLiked
                selector.load(SelectorLoadArg.from(result))

                // This may write a new id to the handle, which cancels this collection and starts
                // a load for that id.
                resolveDealId(result)

                reminderUseCase.load(rebookId, result)
                associationsUseCase.load(result.dealId)
                reviewsUseCase.load(result)
            }
            .catch {
                // Errors become a Resource.error emission instead of ending the flow, so the
                // mapping below can still show the last known deal along with the error.
                emit(Resource.error(it))
            }
    }.mapLatest {
        val data = it?.data ?: currentDeal ?: initialDeal
        DealDetails.fromDeal(data, it?.status == Resource.Status.LOADING, it?.throwable)
    }.distinctUntilChanged().debounce(100L)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2000),
            initialValue = DealDetails.fromDeal(initialDeal, false, null)
        )

    internal var currentDeal: Deal? = null
    private var rebookId: Long? = null
    private val idResolveMutex = Mutex()
    /**
     * Example with loadRebooked true: deal 5 is sold out and the restock list holds deal 9, which
     * is neither sold out nor expired; the id becomes 9, rebookId becomes 9 and the arg switches
     * to 9. If deal 5 were active, the id stays 5 and nothing is rewritten. Without loadRebooked,
     * the method returns unless the arg is a placeholder.
     */
    private suspend fun resolveDealId(deal: Deal) {
        val id = if (loadRebooked == true) {
            val restockId = if (deal.isDealInActive()) {
                // A failed restock lookup is logged and treated as "no restock deal", so the
                // loaded deal's own id is kept.
                runCatching { catalogRepo.getRestockDeals(deal.productId).firstOrNull {
                    it.dealId != deal.dealId && !it.isSoldOut && !it.isExpired()
                } }.getOrElse {
                    Timber.e("checkForRebooks $it")
                    null
                }?.dealId
            } else null
            restockId ?: deal.dealId
        } else {
            val current = argDealFlow.value
            // only the placeholder ids (-1, -2) are replaced by the loaded deal's id
            if (current == -1L || current == -2L) deal.dealId
            else return
        }

        // The mutex keeps the flag reset and the id check-and-write together, so overlapping calls
        // cannot interleave between them.
        idResolveMutex.withLock {
            // set values if needed
            if (loadRebooked == true) {
                rebookId = id
                loadRebooked = false
            }
            // The id is written only when it differs, so a resolved id that matches the current
            // arg does not restart the load.
            if (argDealFlow.value != id) handle["dealDetailsIdArg"] = id
        }
    }

    /**
     * While either source is loading, both lists are emitted empty with isLoading set, so the
     * screen never shows one list ahead of the other.
     */
    val extrasFlow = combine(
        associationsUseCase.stateFlow,
        reviewsUseCase.stateFlow
    ) { a, r ->
        val loading = a.isLoading || r.status == Resource.Status.LOADING
        val reviews = if (loading) null else r.data
        val assoc = if (loading) null else a.data
        DealDetailsUiExtras(
            reviews = reviews.orEmpty(),
            associations = assoc.orEmpty(),
            isLoading = loading
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, DealDetailsUiExtras())
    val imagePosition: Int get() = _imagePositionFlow.value

    val isLoggedInFlow = session.loginStatusFlow.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * This becomes true once the one-time flag is stored, which happens after the
     * SeenAssociationAnim event.
     */
    val seenAssociationsAnimState = appStore.valuesFlow.map { it.oneTimeFlagsList.contains("flagSeenAssociationAnim") }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Decides whether option events go to the reminder's selector or to the main one.
     */
    val isReminderShown: Boolean get() = reminderUseCase.showOptionsFlow.value == true

    /**
     * Each part reloads only when forced or when it has failed; associations also load if their
     * main job was never started.
     */
    fun load(force: Boolean) {
        if (force) {
            forceRefresh.set(true)
            reminderUseCase.argFlow.value?.let {
                // Writing null and then the same value changes the state flow twice; writing the
                // equal value alone would not change it, and the reminder would not reload.
                reminderUseCase.handle["dealDetailsRebookArg"] = null
                reminderUseCase.handle["dealDetailsRebookArg"] = it
            }
        }

        if (force || dealFlow.value.error != null) {
            // The same null-then-id write restarts dealFlow, which reads the forceRefresh flag set
            // above.
            argDealFlow.value?.let { handle["dealDetailsIdArg"] = null; handle["dealDetailsIdArg"] = it }
        }

        if (force || associationsUseCase.stateFlow.value.throwable != null || associationsUseCase.mainJob == null) {
            associationsUseCase.doMainLoad()
        }

        if (force || reviewsUseCase.stateFlow.value.throwable != null) {
            reviewsUseCase.doLoad()
        }
    }

    fun onEvent(event: DetailsEvent) {
        when (event) {
            DetailsEvent.Refresh -> load(true)
            DetailsEvent.OptionErrorClear -> selector.setValidation(SelectorValidation.Valid)
            DetailsEvent.ShowKlarna -> setDialogState(DetailsDialog.Klarna)
            is DetailsEvent.QuantityPicked -> {
                // A picked quantity below 1 is raised to 1, so 0 becomes 1. It goes into both the
                // live flow and the saved handle under the selector's prefix.
                val quantity = maxOf(event.quantity, 1)
                selector._quantityFlow.value = quantity
                val key = selector.prefix + "argOptionsQuantity"
                selector.handle[key] = quantity
            }
            is DetailsEvent.ShowInfoDialog -> setDialogState(DetailsDialog.Info(event.title, event.content))
            DetailsEvent.DismissDialog -> {
                setDialogState(null)
                continuationFlag = null
            }
            is DetailsEvent.OptionClear -> {
                // The option is cleared in whichever selector is currently active, and the change
                // is reported with false.
                if (isReminderShown) {
                    reminderUseCase.selector.run {
                        putOption(event.id, null)
                        onOptionChanged(event.id, false)
                    }
                } else {
                    selector.run {
                        putOption(event.id, null)
                        onOptionChanged(event.id, false)
                    }
                }
                // An open option dialog is closed, but other dialog types are left open.
                if (_dialogStateFlow.value is DetailsDialog.Option) setDialogState(null)
            }
            is DetailsEvent.OptionClick -> {
                if (isReminderShown) {
                    // When toOptionsRequest returns null for the id, no dialog opens.
                    reminderUseCase.selector.stateFlow.value.toOptionsRequest(event.id)?.let {
                        setDialogState(DetailsDialog.Option(event.id, it))
                    }
                } else {
                    selector.stateFlow.value.toOptionsRequest(event.id)?.let {
                        setDialogState(DetailsDialog.Option(event.id, it))
                    }
                }
            }
            is DetailsEvent.OptionTextChange -> {
                if (isReminderShown) reminderUseCase.selector.onInputChange(event.id, event.text)
                else selector.onInputChange(event.id, event.text)

                // close an open options dialog
                if (_dialogStateFlow.value is DetailsDialog.Option) setDialogState(null)
            }
            is DetailsEvent.ImageSelected -> handle["dealImagePosition"] = event.position
            DetailsEvent.SelectQuantity -> {
                val request = QuantityPickRequest(quantity = selector.quantityFlow.value)
                setDialogState(DetailsDialog.Quantity(request))
            }
            is DetailsEvent.OptionSelected -> {
                if (isReminderShown) reminderUseCase.selector.onOptionSelected(event.id, event.optionId)
                else selector.run {
                    putOption(event.id, SelectorBundleData(event.optionId))
                    // The second argument is true only when no continuation flag is set.
                    onOptionChanged(event.id, continuationFlag == null)
                }
                if (_dialogStateFlow.value is DetailsDialog.Option) setDialogState(null)
            }
            is DetailsEvent.ReminderSuccessShown -> reminderUseCase.reminderSuccessState.value = false
            is DetailsEvent.ReminderToggle -> {
                val deal = reminderUseCase.argFlow.value ?: return
                // The toggle is ignored while an earlier toggle or submit job is still running.
                if (reminderUseCase.updateRebookJob?.isActive == true) return
                reminderUseCase.updateRebookJob = reminderUseCase.scope.launch {
                    reminderUseCase.toggle(event.toggle, deal)
                }
            }
            is DetailsEvent.ReminderOptions -> reminderUseCase.handle["dealDetailsShowRebookArg"] = event.show
            is DetailsEvent.ReminderSubmit -> {
                val deal = reminderUseCase.argFlow.value ?: return
                if (reminderUseCase.updateRebookJob?.isActive == true) return
                val selection = reminderUseCase.selector.stateFlow.value
                // Traits are validated only when there are some. An invalid selection stops the
                // submit, with report = true so the error is shown.
                if (selection.traits.isNotEmpty() && reminderUseCase.selector.validate(report = true) != SelectorValidation.Valid) {
                    return
                }

                // Example: traits selected as "Red" and "L" give the label "Red / L" and two
                // options. A trait with no selectedId is sent with id 0.
                val label = StringBuilder()
                val options = mutableListOf<DtoRebookOption>()
                selection.traits.forEach {
                    if (label.isNotEmpty()) label.append(" / ")
                    label.append(it.selection)
                    val trait = it.trait
                    options.add(DtoRebookOption(trait.id, it.selectedId ?: 0L, name = trait.name, value = it.selection))
                }

                // With no traits, or no option labels, the reminder is submitted without variant
                // data.
                val rebookData = if (options.isEmpty() || label.isEmpty()) null
                else DtoRebookData(listOf(
                    DtoRebookVariant(label.toString(), options)
                ))

                reminderUseCase.scope.launch {
                    reminderUseCase.submit(deal, selection, rebookData)
                }
            }
            is DetailsEvent.SeenError -> eventHolder.onEventSeen(event.id)
            is DetailsEvent.AssociationsViewMore -> TODO()
            is DetailsEvent.ShowFullScreen -> handle["dealDetailsImageFullscreen"] = event.show
            is DetailsEvent.SeenAssociationAnim -> viewModelScope.launch {
                appStore.markAsSeenAsync("flagSeenAssociationAnim")
            }
            is DetailsEvent.WindowSizeChanged -> {
                // The window width is divided into 200 dp columns and the remainder dropped, with
                // at least 2 columns: 650 dp gives 3, and 300 dp gives 1, which is raised to 2.
                val columns = (event.dpSize.width / 200.dp).toInt()
                _columnCountState.value = maxOf(2, columns)
            }
            else -> Unit
        }
    }

    /**
     * Writing to the handle drives _dialogStateFlow, and null closes the current dialog.
     */
    internal fun setDialogState(dialog: DetailsDialog?) = handle.set("dealDetailsDialogArg", dialog)

    // A sold out or expired deal can no longer be bought.
    private fun Deal.isDealInActive() = isSoldOut || isExpired()
}
