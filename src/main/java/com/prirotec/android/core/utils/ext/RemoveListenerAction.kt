/*
 * Callback that detaches the given attach listener from the RecyclerView, whatever throwable it
 * receives, including null.
 */
package com.prirotec.android.core.utils.ext

import androidx.recyclerview.widget.RecyclerView

internal class RemoveListenerAction(
    val recyclerView: RecyclerView,
    val listener: DealImageAttachListener
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        recyclerView.removeOnChildAttachStateChangeListener(listener)
    }
}
