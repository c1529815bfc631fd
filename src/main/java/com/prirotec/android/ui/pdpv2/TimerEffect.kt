/*
 * Runs when the disposable effect starts. It registers a lifecycle-aware countdown timer whose
 * ticks run TimerCountDown, and it fills in the timer state right away so values exist before the
 * first tick. It returns a disposable that stops the timer and unregisters it.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.api.ext.currentInstant
import com.prirotec.android.core.utils.ui.CountDownLifecycleTimer
import com.prirotec.android.ui.pdpv2.models.DealDetailsArgTimer
import com.prirotec.android.ui.pdpv2.models.DetailsTimerState

internal class TimerEffect(
    private val owner: LifecycleOwner,
    private val timerState: MutableState<DetailsTimerState>,
    private val argState: State<DealDetailsArgTimer>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val timer = CountDownLifecycleTimer(TimerCountDown(timerState, argState))
        owner.lifecycle.addObserver(timer)
        argState.value.run {
            // The countdown targets the end date when there is one, and the start date otherwise.
            val xDate = endDate ?: startDate
            if (xDate != null) {
                timerState.value = DetailsTimerState(
                    startMillis = startDate?.toEpochMilli()?.minus(currentInstant.toEpochMilli())?.coerceAtLeast(0) ?: 0,
                    endMillis = endDate?.toEpochMilli()?.minus(currentInstant.toEpochMilli())?.coerceAtLeast(0) ?: Long.MAX_VALUE,
                    timerArg = this
                )
                // A sold-out deal passes null instead of a date.
                timer.startTimerIfNeeded(xDate.takeIf { !isSoldOut })
            } else {
                // With neither date, the end time is set to zero.
                timerState.value = DetailsTimerState(
                    endMillis = 0,
                    timerArg = this@run
                )
            }
        }
        return TimerDisposable(timer, owner)
    }
}
