package com.prirotec.android.core.ui.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports a view to the tracker whenever the lifecycle reaches ON_START.
 */
class LifecycleKtTrackerViewEffectObserver(
    private val onStart: () -> Unit,
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {

        // Fires on every ON_START, so the view is reported again each time the screen comes back
        // to the foreground.
        when (event) {
            Lifecycle.Event.ON_START -> {
                onStart()
            }
            else -> {
            }
        }
    }
}
