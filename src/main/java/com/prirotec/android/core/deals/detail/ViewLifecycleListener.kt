/*
 * On destroy, tears down the bottom-sheet state held in the helper; every other lifecycle event
 * does nothing.
 */
package com.prirotec.android.core.deals.detail

import android.view.ViewGroup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Ensure that binding and references are removed when the view is destroyed. */
class ViewLifecycleListener(private val helper: RebookBottomSheetHelper) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // no-op
    }

    override fun onStart(owner: LifecycleOwner) {
        // no-op
    }

    override fun onResume(owner: LifecycleOwner) {
        // no-op
    }

    override fun onPause(owner: LifecycleOwner) {
        // no-op
    }

    override fun onStop(owner: LifecycleOwner) {
        // no-op
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Skipped without a binding; otherwise zeroes peek height, unhooks the layout listener and
        // detaches the root from any parent.
        helper.bottomSheetBinding?.run {
            helper.peekHeight = 0
            rootView.removeOnLayoutChangeListener(helper.layoutListener)
            (rootView.parent as? ViewGroup)?.removeView(rootView)
        }
        // Unregisters the helper as a callback before its behaviour reference is cleared below.
        helper.bottomSheetBehaviour?.removeBottomSheetCallback(helper)
        // Clearing both references makes a repeated destroy do nothing.
        helper.bottomSheetBehaviour = null
        helper.bottomSheetBinding = null
    }
}
