/*
 * Adapts a plain callback into a lifecycle observer, handing it the owner and event for every
 * lifecycle change without filtering anything.
 */
package com.prirotec.android.core.ui.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Forwards every lifecycle event to [onEvent].
 */
class LifecycleKtLifecycleEffectObserver(
    private val onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        onEvent(owner, event)
    }
}
