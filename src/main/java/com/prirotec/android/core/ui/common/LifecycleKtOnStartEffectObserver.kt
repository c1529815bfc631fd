/*
 * Adapts a no-argument callback into a lifecycle observer that reacts only to ON_START.
 */
package com.prirotec.android.core.ui.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [onStart] whenever the lifecycle reaches ON_START.
 */
class LifecycleKtOnStartEffectObserver(
    private val onStart: () -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {

        // All other events are ignored, so the callback runs again each time the owner restarts
        // after stopping.
        when (event) {
            Lifecycle.Event.ON_START -> {
                onStart()
            }
            else -> {
            }
        }
    }
}
