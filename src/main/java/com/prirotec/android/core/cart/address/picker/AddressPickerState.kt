package com.prirotec.android.core.cart.address.picker

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

class AddressPickerState(
    listState: State<List<AddressModel>>,
    deleteDialogState: State<AddressModel?>,
    eventState: State<AddressPickerEvent?>,
    loadingState: State<Boolean>,
) {
    /**
     * Each property delegates to its State, so reads are live and recompose readers when the value
     * changes.
     */
    val list by listState
    /**
     * Null means no delete dialog is showing.
     */
    val deleteDialogId by deleteDialogState
    val event by eventState
    val loading by loadingState
}
