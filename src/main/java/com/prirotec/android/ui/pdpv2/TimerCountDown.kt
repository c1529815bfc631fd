/*
 * On each timer tick, recomputes the time left until start and until end from the current
 * arguments and publishes them as a new timer state.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.prirotec.android.api.ext.currentInstant
import com.prirotec.android.ui.pdpv2.models.DealDetailsArgTimer
import com.prirotec.android.ui.pdpv2.models.DetailsTimerState

/**
 * Callback of the CountDownLifecycleTimer; recomputes the timer state
 * from the current timer arguments.
 */
internal class TimerCountDown(
    private val timerState: MutableState<DetailsTimerState>,
    private val argState: State<DealDetailsArgTimer>
) : (Long) -> Unit {
    override fun invoke(countDownInterval: Long) {
        val timerArg = argState.value
        // Milliseconds until start, floored at zero; a start 3000 ms away gives 3000, while a past
        // or missing start gives 0.
        val startMillis = timerArg.startDate?.toEpochMilli()?.minus(currentInstant.toEpochMilli())?.coerceAtLeast(0) ?: 0
        // Milliseconds until end, floored at zero once passed; a missing end date gives
        // Long.MAX_VALUE, so endMillis stays positive.
        val expireMillis = timerArg.endDate?.toEpochMilli()?.minus(currentInstant.toEpochMilli())?.coerceAtLeast(0) ?: Long.MAX_VALUE
        timerState.value = DetailsTimerState(startMillis, expireMillis, timerArg)
    }
}
