package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.core.utils.ui.CountDownLifecycleTimer

/**
 * The "result" of the TimerEffect block. Stops the [timer] and removes it
 * from the owner's lifecycle.
 */
internal class TimerDisposable(
    private val timer: CountDownLifecycleTimer,
    private val owner: LifecycleOwner
) : DisposableEffectResult {
    /**
     * Stops the timer before unregistering it, so a running countdown does not outlive the effect.
     */
    override fun dispose() {
        timer.onStop(owner)
        owner.lifecycle.removeObserver(timer)
    }
}
