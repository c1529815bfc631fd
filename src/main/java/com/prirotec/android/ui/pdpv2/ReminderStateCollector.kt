/*
 * Writes each emitted reminder state into the given Compose state, so the latest emission wins.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.MutableState
import com.prirotec.android.ui.pdpv2.models.DetailsReminderState
import kotlinx.coroutines.flow.FlowCollector

internal class ReminderStateCollector(
    private val state: MutableState<DetailsReminderState>
) : FlowCollector<DetailsReminderState> {
    override suspend fun emit(value: DetailsReminderState) {
        state.value = value
    }
}
