/*
 * View helpers. highlight attaches a new ViewRippleHighlight that flashes a colour overlay, now if
 * the view is attached or else on attach. showKeyBoard focuses a field and requests the soft
 * keyboard.
 */
package com.prirotec.android.kotlinx

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat

fun View.highlight(color: Int) {
    ViewRippleHighlight(color).apply {
        this.view?.cleanup()
        this.view = this@highlight
        addOnAttachStateChangeListener(this)

        if (isAttachedToWindow) {
            start(this@highlight)
        }
    }
}

fun EditText.showKeyBoard() {
    this.requestFocus()
    ContextCompat.getSystemService(context, InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
