/*
 * Loads the first gift card deal from the catalog service, converts it to a database deal with its
 * traits and variants, and passes it to an option selector that shares the saved state handle.
 * load runs one coroutine at a time and exposes loading and error as Compose state. On a first
 * load it seeds the selector from the passed extra or from defaults. The dialog state follows the
 * handle's "giftCardDialog" key, which onOptionClicked sets and onDismissDialog clears.
 */
package com.prirotec.android.ui.account.giftcard

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.CatalogAPI
import com.prirotec.android.api.utils.DateFormatters
import com.prirotec.android.core.ui.GiftCardExtra
import com.prirotec.android.ui.options.OptionSelectorV2
import com.prirotec.android.ui.options.SelectorLoadArg
import java.time.LocalDate
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GiftCardsViewModel(
    private val handle: SavedStateHandle,
    private val catalogAPI: CatalogAPI
) : ViewModel() {

    /**
     * Read from the saved state handle; null makes loadSelection fall back to defaults instead of
     * restoring earlier card data.
     */
    val extra: GiftCardExtra? = handle["giftCardInfoArgExtra"]
    val variantId: Long? = extra?.variantId
    private val _errorState = mutableStateOf<Throwable?>(null)
    private val _loadingState = mutableStateOf(false)
    /**
     * Holds the last fetched deal; when non-null, load(false) skips refetching, and a fetch that
     * returns nothing sets it back to null.
     */
    internal var deal: Deal? = null
    private var giftJob: Job? = null

    val _dialogState: StateFlow<GiftCardDialog?> = handle.getStateFlow("giftCardDialog", null)
    val selector = OptionSelectorV2(handle, "")

    fun load(force: Boolean) {
        // Calls are ignored while a fetch runs, even forced ones, so only one job writes deal and
        // the selector at a time.
        if (giftJob?.isActive == true) return
        if (!force && deal != null) return

        giftJob = viewModelScope.launch {
            try {
                _loadingState.value = true
                _errorState.value = null

                // Only the first returned option is used; an empty list leaves deal null and the
                // selector untouched.
                val option = catalogAPI.getGiftCardDeal().getOrNull(0)
                val _dbDeal = option?.deal?.let { dtoDeal ->
                    dtoDeal.getDbDeal().apply {
                        // Traits and variants are rebuilt with the deal's dealId so they point
                        // back to this deal.
                        traits = dtoDeal.traits?.map { newTrait -> newTrait.toDbTrait(dealId, true) }
                        variants = dtoDeal.variants?.map { newVariant -> newVariant.toDbVariant(dealId, true) }
                    }
                }
                deal = _dbDeal

                if (_dbDeal != null) {
                    // Captured before selector.load, so preselection runs only when the selector
                    // had no id yet and existing selections are otherwise kept.
                    val loaded = selector.id != null
                    selector.load(SelectorLoadArg.from(_dbDeal))
                    if (!loaded) {
                        loadSelection()
                    }
                }
            } catch (t: CancellationException) {
                throw t
            } catch (t: Throwable) {
                _errorState.value = t
            } finally {
                // Runs after success, failure and cancellation alike, so the loading flag is
                // cleared in every case.
                _loadingState.value = false
            }
        }
    }

    private fun loadSelection() {
        val _tmpDeal = deal
        val traits = _tmpDeal?.traits ?: emptyList()

        // Without extra data, preselect defaults for design, amount and delivery date
        if (extra == null) {
            traits.find { it.isDesign }?.let { trait ->
                trait.options?.getOrNull(0)?.let {
                    selector.onOptionSelected(trait.traitId, it.optionId)
                }
            }

            // Preselects the third amount option; with fewer than three options nothing is chosen.
            traits.find { it.name == "Amount" }
                ?.options?.getOrNull(2)?.let {
                    selector.onOptionSelected(it.traitId, it.optionId)
            }

            traits.find { it.name == "Delivery Date" }?.let {
                // Today's date in the shared date format becomes the default delivery date.
                val value = LocalDate.now().format(DateFormatters.DATE_FORMATTER)
                selector.onInputChange(it.traitId, value)
            }
            return
        }

        // Trait names are matched exactly; unmatched names are skipped and absent text fields are
        // set to empty strings.
        traits.forEach {
            when (it.name) {
                "Amount" -> selector.onOptionSelected(it.traitId, extra.amountValueId)
                "Design" -> selector.onOptionSelected(it.traitId, extra.designValueId)
                "Recipient Email" -> selector.onInputChange(it.traitId, extra.recipientEmail ?: "")
                "Sender Name" -> selector.onInputChange(it.traitId, extra.senderName ?: "")
                "Recipient Name" -> selector.onInputChange(it.traitId, extra.recipientName ?: "")
                "Message" -> selector.onInputChange(it.traitId, extra.message ?: "")
                "Delivery Date" -> selector.onInputChange(it.traitId, extra.deliveryDateString ?: "")
            }
        }
    }

    val loadingState: State<Boolean> get() = _loadingState
    val errorState: State<Throwable?> get() = _errorState
    val dialogState: StateFlow<GiftCardDialog?> get() = _dialogState

    fun onOptionClicked(traitId: Long) {
        // The dialog opens only when the selector's current state yields a request for this trait;
        // otherwise the click does nothing.
        selector.stateFlow.value.toOptionsRequest(traitId)?.let {
            handle["giftCardDialog"] = GiftCardDialog.Option(traitId, it)
        }
    }

    fun onInputChange(traitId: Long, value: String) = selector.onInputChange(traitId, value)

    fun onDismissDialog() {
        // Clearing the key makes dialogState emit null, which closes any open dialog.
        handle["giftCardDialog"] = null
    }
}
