/*
 * Turns a no-argument callback into an editor action listener that runs it only for the IME Done
 * action and consumes that event, while other actions go to default handling.
 */
package com.prirotec.android.kotlinx

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class EditorActionListener(private val function: () -> Unit) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            function()
            return true
        }
        return false
    }
}

fun TextView.setOnEditorActionListener(function: () -> Unit) = setOnEditorActionListener(EditorActionListener(function))
