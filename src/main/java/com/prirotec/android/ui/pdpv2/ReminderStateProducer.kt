/*
 * Chooses the reminder state from the current deal status: sold-out and expired deals get a
 * default state, and any other status mirrors the view model's reminder flow.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.prirotec.android.ui.pdpv2.models.DealDetailsStatus
import com.prirotec.android.ui.pdpv2.models.DetailsReminderState

internal class ReminderStateProducer(
    private val statusState: State<DealDetailsStatus>,
    private val state: MutableState<DetailsReminderState>,
    private val detailsViewModel: DealDetailViewModel2
) {
    suspend fun produceReminderState() {
        val status = statusState.value
        when (status) {
            DealDetailsStatus.SOLD_OUT, DealDetailsStatus.EXPIRED -> {
                state.value = DetailsReminderState()
            }
            else -> {
                val flow = detailsViewModel.reminderUseCase.reminderStateFlow
                // collect suspends until the flow completes, so this call keeps running while
                // reminders are mirrored.
                flow.collect(ReminderStateCollector(state))
            }
        }
    }
}
