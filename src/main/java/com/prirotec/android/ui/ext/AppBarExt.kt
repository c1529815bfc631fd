/*
 * Extension helpers that change how an AppBarLayout behaves. One sets scroll flags on its first
 * child, skipping the work when they are unchanged. The other installs one insets listener per app
 * bar, kept in a view tag, and toggles whether content may draw under the status bar. When the
 * setting changes, it replays the last seen insets so the change applies without waiting for new
 * ones.
 */
package com.prirotec.android.ui.ext

import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
import com.prirotec.android.R
import com.prirotec.android.ui.general.AppBarInsetsListener

fun AppBarLayout.allowAppBarScroll(
    scrollable: Boolean,
    snap: Boolean
) {
    // Scrolling combines scroll and enter-always, snap adds snapping, and 0 pins the toolbar in
    // place.
    val scrollFlags = if (scrollable) {
        if (snap) {
            SCROLL_FLAG_SCROLL or SCROLL_FLAG_ENTER_ALWAYS or SCROLL_FLAG_SNAP
        } else {
            SCROLL_FLAG_SCROLL or SCROLL_FLAG_ENTER_ALWAYS
        }
    } else {
        0
    }
    // Expects the first child to carry AppBarLayout.LayoutParams; any other params type makes the
    // cast throw.
    val toolbar = getChildAt(0)
    val toolbarLayoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
    // Unchanged flags return early, which avoids a needless relayout.
    if (toolbarLayoutParams.scrollFlags == scrollFlags) {
        return
    }
    val params = toolbar.layoutParams as AppBarLayout.LayoutParams
    params.scrollFlags = scrollFlags
    // Reassigning the params makes the view request a new layout, so the new flags take effect.
    toolbar.layoutParams = params
}

/**
 * Enable or disable system behavior that draw under status bar.
 */
fun AppBarLayout.setAllowDrawUnderStatusBar(allowDrawUnderStatusBar: Boolean) {
    // Keeping the listener in a tag lets repeated calls reuse one instance instead of stacking
    // listeners.
    var listener = getTag(R.integer.tag_insets_listener) as? AppBarInsetsListener
    if (listener == null) {
        listener = AppBarInsetsListener()
        setTag(R.integer.tag_insets_listener, listener)
        ViewCompat.setOnApplyWindowInsetsListener(this, listener)
    }
    if (listener.allowDrawUnderStatusBar != allowDrawUnderStatusBar) {
        listener.allowDrawUnderStatusBar = allowDrawUnderStatusBar
        val lastView = listener.lastView
        val lastInsets = listener.lastInsets
        // Nothing is replayed until insets have reached the listener at least once.
        if (lastView != null && lastInsets != null) {
            ViewCompat.dispatchApplyWindowInsets(lastView, lastInsets)
        }
    }
}
