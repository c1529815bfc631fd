/*
 * Wraps NestedScrollView so scrolling can be switched off at runtime. While usePartialFullScreen
 * is on, it also pads its bottom by the system bar inset. Insets are requested once, on the first
 * attach with that flag on. Each inset pass then sets the bottom padding to the first captured
 * padding plus the inset, so repeated passes do not pile up.
 */
package com.prirotec.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import com.prirotec.android.ui.ext.usePartialFullScreen
import timber.log.Timber

class JaneScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : NestedScrollView(context, attrs, 0) {

    /**
     * When false, touches are neither taken from children nor allowed to start a drag here.
     */
    var isScrollEnabled: Boolean = true

    private var hasRequestedInsets = false
    /**
     * Captured from paddingBottom on the first read while usePartialFullScreen is on; UNSPECIFIED
     * marks "not captured yet".
     */
    private var initialPadding: Int = UNSPECIFIED
        get() {
            if (usePartialFullScreen) {
                if (field == UNSPECIFIED) {
                    field = paddingBottom
                }
            }
            return field
        }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
        val systemBarInsets =
            compatInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        // A zero inset leaves the padding as it is. Example: padding 16 and inset 48 give 64, and
        // a later pass with 48 still gives 64.
        if (usePartialFullScreen && systemBarInsets != 0) {
            val verticalPadding = initialPadding + systemBarInsets
            setPadding(paddingLeft, paddingTop, paddingRight, verticalPadding)
        }
        return super.onApplyWindowInsets(insets)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!hasRequestedInsets && usePartialFullScreen) {
            hasRequestedInsets = true
            requestApplyInsets()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        isScrollEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN) {
            // Fires on every down, even with scrolling off. A false result then keeps the rest of
            // that gesture from reaching this view.
            performClick()
            isScrollEnabled && super.onTouchEvent(ev)
        } else {
            super.onTouchEvent(ev)
        }
    }

    override fun performClick(): Boolean {
        Timber.i("performClick")
        return super.performClick()
    }

    companion object {
        private const val UNSPECIFIED = Integer.MIN_VALUE
    }
}
