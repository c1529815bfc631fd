package com.prirotec.android.core.utils.ui

import android.content.Context
import android.os.Parcelable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the state captured when detached from the window and returns it while detached,
 * so the scroll position is not saved wrongly.
 */
class FixGridLayoutManager(
    context: Context,
    spanCount: Int = 1,
    orientation: Int = RecyclerView.VERTICAL
) : GridLayoutManager(context, spanCount, orientation, false) {

    /**
     * Holds the state captured on detach; it is returned only while the manager is not attached to
     * a window.
     */
    private var savedState: LinearLayoutManager.SavedState? = null

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        // The state is captured before super detaches, because recycling children on detach leaves
        // no laid-out children to save from afterwards.
        if (recycleChildrenOnDetach) {
            savedState = super.onSaveInstanceState() as LinearLayoutManager.SavedState
        }
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onSaveInstanceState(): Parcelable? {
        savedState?.let { savedState ->
            if (!isAttachedToWindow) return savedState
        }

        return super.onSaveInstanceState()
    }

}
