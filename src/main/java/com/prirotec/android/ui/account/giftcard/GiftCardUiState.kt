/*
 * Wraps Compose State holders so that each property read fetches the current value, which lets
 * composables recompose on change; the trait lookups search the current options by name.
 */
package com.prirotec.android.ui.account.giftcard

import androidx.compose.runtime.State
import com.prirotec.android.core.cart.AddBagState
import androidx.compose.runtime.getValue
import com.prirotec.android.ui.options.SelectorState
import com.prirotec.android.ui.options.SelectorUiTrait

class GiftCardUiState(
    loadingState: State<Boolean>,
    optionsState: State<SelectorState>,
    loadErrorState: State<Throwable?>,
    dialogState: State<GiftCardDialog?>,
    val variantId: Long?,
    addBagState: State<AddBagState>
) {
    val isLoading by loadingState
    val options by optionsState
    val loadError by loadErrorState
    val dialog by dialogState
    val addBagState by addBagState

    /**
     * Matches the exact name "Amount" and yields null when no trait has it, so callers must handle
     * its absence.
     */
    val amountTrait: SelectorUiTrait?
        get() = options.traits.firstOrNull { it.trait.name == "Amount" }

    val deliverTrait: SelectorUiTrait?
        get() = options.traits.firstOrNull { it.trait.name == "Delivery Date" }
}
