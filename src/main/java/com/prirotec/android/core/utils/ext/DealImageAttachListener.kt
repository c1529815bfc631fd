package com.prirotec.android.core.utils.ext

import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.core.views.DealListView
import kotlinx.coroutines.CancellableContinuation

// waits for the card of the given deal to attach, then resumes once its image list is about to draw
internal class DealImageAttachListener(
    val dealId: Long,
    val recyclerView: RecyclerView,
    val cont: CancellableContinuation<Unit>
) : RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Only a DealListView whose deal matches dealId and has an image list triggers the resume;
     * other children are ignored.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        (view as? DealListView)
            ?.takeIf { it.deal?.dealId == dealId }
            ?.imageRecyclerView
            ?.let { imageRecyclerView ->
                // remove ourselves from being invoked again
                recyclerView.removeOnChildAttachStateChangeListener(this)
                // The listener is removed before registering the pre-draw hook, so a second attach
                // of the same card cannot resume the continuation twice.
                OneShotPreDrawListener.add(imageRecyclerView,
                    ResumeOnPreDraw(imageRecyclerView, cont)
                )
            }
    }

    override fun onChildViewDetachedFromWindow(view: View) {}
}
