package com.prirotec.android.kotlinx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [block] when lifecycle is in [Lifecycle.State.STARTED] state and cancels
 * it when lifecycle stopped
 */
fun LifecycleOwner.addRepeatingJob(
  block: suspend CoroutineScope.() -> Unit
) {
  // Each call launches another coroutine, so call this once per owner.
  lifecycleScope.launch(EmptyCoroutineContext) {
    // Suspends until the owner is destroyed, restarting block on each STARTED and cancelling it on
    // stop.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, block)
  }
}
