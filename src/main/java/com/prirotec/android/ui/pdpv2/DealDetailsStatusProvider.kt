/*
 * Maps the current timer state to a deal status on each call, and sold-out is checked before every
 * timing case.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.State
import com.prirotec.android.ui.pdpv2.models.DealDetailsStatus
import com.prirotec.android.ui.pdpv2.models.DetailsTimerState

/**
 * Provides the DealDetailsStatus derived from the current timer state.
 */
internal class DealDetailsStatusProvider(
    private val endTimerState: State<DetailsTimerState>
) : () -> DealDetailsStatus {
    override fun invoke(): DealDetailsStatus {
        val timer = endTimerState.value
        val argg = timer.timerArg
        return when {
            argg.isSoldOut -> DealDetailsStatus.SOLD_OUT
            // A pending start counts as sneak, as does a start date without an end date;
            // startMillis 5000 gives SNEAK even if endMillis is positive.
            timer.startMillis > 0 || (argg.startDate != null && argg.endDate == null) -> {
                DealDetailsStatus.SNEAK
            }
            // Any remaining end time means live, and zero means expired.
            timer.endMillis > 0 -> DealDetailsStatus.LIVE
            else -> DealDetailsStatus.EXPIRED
        }
    }
}
