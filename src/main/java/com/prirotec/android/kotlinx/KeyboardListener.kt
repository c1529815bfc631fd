package com.prirotec.android.kotlinx

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class KeyboardListener(
    private val listener: (visible: Boolean) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    private var isKeyboardVisible: Boolean = false

    var view: View? = null
    private var rootViewHeight = 0

    override fun onGlobalLayout() {
        // Nothing is reported until view is assigned.
        val view = view ?: return

        // On API 23+, IME insets decide visibility. If the root insets are null, the height check
        // below is used.
        val keyboardVisible = if (Build.VERSION.SDK_INT >= 23) {
            // We have `WindowInsets` simple way to check visibility of keyboard
            ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime())
        } else {
            null
        } ?: run {
            // If `WindowInsets` not available
            // Use definition of keyboard show while rootViewHeight is increasing
            val rectangle = Rect()
            view.getWindowVisibleDisplayFrame(rectangle)
            // to prevent error while viewHeight will be increasing on the first update
            if (rootViewHeight == 0 && view.rootView.height > 0) {
                // Captured once, from the first non-zero root height, so later resizes do not
                // update it.
                rootViewHeight = view.rootView.height
            }
            val visibleHeight = rectangle.bottom - rectangle.top
            val hiddenHeight = rootViewHeight - visibleHeight
            // For example, a root height of 2000px and a visible frame of 1200px hide 800px. That
            // counts as visible if it exceeds 200dp in pixels.
            hiddenHeight > view.context.dp2Px(200)
        }

        // The listener fires only on changes. The state starts as false, so the first callback
        // reports the keyboard appearing.
        if (this.isKeyboardVisible != keyboardVisible) {
            this.isKeyboardVisible = keyboardVisible
            listener(keyboardVisible)
        }
    }
}
