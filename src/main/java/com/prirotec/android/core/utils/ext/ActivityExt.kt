/*
 * Shows a Snackbar over the activity, but does nothing once the activity is finishing or
 * destroyed. It anchors on the rootContainer view, or else the window content, and applies the
 * given width only where the Snackbar sits in a CoordinatorLayout.
 */
package com.prirotec.android.core.utils.ext

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.prirotec.android.R

fun FragmentActivity.showSnackbar(charSequence: CharSequence, duration: Int, width: Int) {
    if (isFinishing || isDestroyed) {
        return
    }

    val rootView = findViewById<View>(R.id.rootContainer) ?: findViewById<View>(android.R.id.content)
    val snackbar = Snackbar.make(rootView, charSequence, duration)

    (snackbar.view.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
        it.width = width
        snackbar.view.layoutParams = it
    }

    snackbar.show()
}
