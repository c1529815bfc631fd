package com.prirotec.android.core.utils.ext

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until the card of dealId is attached and its images are about to draw. */
suspend fun RecyclerView.waitForDealCardImages(dealId: Long) = suspendCancellableCoroutine { cont ->
    val listener = DealImageAttachListener(dealId, this, cont)
    addOnChildAttachStateChangeListener(listener)
    // Cancellation may run on another thread, so removal is posted to the view's thread.
    cont.invokeOnCancellation { post { removeOnChildAttachStateChangeListener(listener) } }
}
