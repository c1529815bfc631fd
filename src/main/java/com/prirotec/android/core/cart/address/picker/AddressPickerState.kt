/*
 * Exposes four Compose State holders as plain read-only properties, so code reading them during
 * composition gets current values and recomposes when they change.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.prirotec.android.core.ui.events.UiEvent

class AddressPickerState(
    listState: State<List<UiAddressItem>>,
    deleteDialogState: State<Int?>,
    eventState: State<UiEvent?>,
    loadingState: State<Boolean>,
) {
    val list by listState
    val deleteDialogId by deleteDialogState
    val event by eventState
    val loading by loadingState
}
