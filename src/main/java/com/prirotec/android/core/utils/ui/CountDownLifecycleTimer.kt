/*
 * Counts down to an end instant while a lifecycle owner is started and reports the remaining
 * milliseconds to a callback. startTimerIfNeeded stores the end instant, and onStart calls it
 * again with the stored value. After onStop cancels the timer, the countdown therefore resumes
 * with a freshly computed remainder. The callback fires only when the clamped value changes.
 */
package com.prirotec.android.core.utils.ui

import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.api.ext.currentInstant
import java.time.Instant
import kotlin.math.max

class CountDownLifecycleTimer(
    private val listener: (Long) -> Unit
) : DefaultLifecycleObserver {
    internal var millisRemaining: Long = 0L
    private var countDownTimer: CountDownTimer? = null
    private var endDate: Instant? = null
    private var isStarted: Boolean = false

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        countDownTimer?.cancel()
    }

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        startTimerIfNeeded(endDate)
    }

    private fun setMillisRemaining(millisRemaining: Long) {
        // A negative remainder, such as an end instant already in the past, is clamped to 0. Zero
        // is reported once, and startTimerIfNeeded then returns without starting a timer.
        val newValue = max(0L, millisRemaining)
        if (this.millisRemaining == newValue) return

        this.millisRemaining = newValue
        listener.invoke(newValue)
    }

    fun startTimerIfNeeded(endDate: Instant?) {
        /** Stop the current timer **/
        countDownTimer?.cancel()

        /** Set new [endDate] value **/
        this.endDate = endDate

        /** Don't start if the [endDate] is null or [isStarted] is false **/
        if (endDate == null || !isStarted) return

        /** Set the current [millisRemaining] or skip timer if [millisRemaining] is not above 0 **/
        setMillisRemaining(endDate.toEpochMilli() - currentInstant.toEpochMilli())
        if (millisRemaining <= 0L) return

        /** Start the counter **/
        countDownTimer = object : CountDownTimer(millisRemaining, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                setMillisRemaining(millisUntilFinished)
            }

            override fun onFinish() {
                setMillisRemaining(0L)
            }
        }.apply { start() }
    }
}
