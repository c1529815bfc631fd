/*
 * Sets a view's height to the bottom system-bar inset and returns the insets unchanged.
 */
package com.prirotec.android.core.activities

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class MainNavActivityWindowInsetsListener : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        // Layout is requested only when the height changes, and a zero bottom inset gives the view
        // zero height.
        compat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            .also { bottom ->
                if (view.layoutParams.height != bottom) {
                    view.layoutParams.height = bottom
                    view.requestLayout()
                }
            }

        return compat
    }
}
