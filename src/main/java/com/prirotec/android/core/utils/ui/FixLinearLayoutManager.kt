package com.prirotec.android.core.utils.ui

import android.content.Context
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the state captured when detached from the window and returns it while detached,
 * so the scroll position is not saved wrongly.
 */
class FixLinearLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    /**
     * State captured on detach, returned from onSaveInstanceState only while detached.
     */
    private var savedState: SavedState? = null

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        // Captured before super runs, since recycling children on detach removes the views the
        // position is read from.
        if (recycleChildrenOnDetach) {
            savedState = super.onSaveInstanceState() as SavedState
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
