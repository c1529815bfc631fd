/*
 * Extension functions that give any View short calls for snackbars, soft-keyboard control,
 * visibility changes, a shake animation and a height change. Each function works only on the
 * receiver view and its context, and keeps no state between calls.
 */
package com.dranebex.ui.utils.extensions

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar
import com.dranebex.ui.R

/**
 * LENGTH_INDEFINITE keeps the bar on screen until the user taps the retry action or it is
 * dismissed or replaced.
 */
fun View.showRetrySnackBar(message: String, retryListener: View.OnClickListener) {
    val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_INDEFINITE)
    snackbar.setAction(R.string.kus_retry, retryListener)
    snackbar.show()
}

fun View.showSnackbar(message: String) = Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
// Call This API to show keyboard
fun View.showKeyboard() {
    // requestFocus() can return false, for example when the view is not focusable, and then no
    // keyboard is requested at all.
    if (requestFocus()) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT is a soft request that the system may decline.
        imm.showSoftInput(
            this,
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}

// Call This API to Force show keyboard
fun View.forceShowKeyboard() {
    if (requestFocus()) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the current keyboard state, so calling this while the keyboard is
        // already up can hide it.
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}

// Call This API to hide keyboard
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The view's window token identifies the window, so the view should be attached when this is
    // called.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    // INVISIBLE hides the view but keeps its space in the layout; remove() frees that space.
    this.visibility = View.INVISIBLE
}

fun View.remove() {
    this.visibility = View.GONE
}

fun View.shake() {
    val shakeAnimation = AnimationUtils.loadAnimation(context,R.anim.kus_shake)
    this.startAnimation(shakeAnimation)
}

fun View.setViewHeight(value:Int){

    // layoutParams must already exist, which is normally the case once the view is in a parent;
    // the new height applies when the view is next laid out.
    this.layoutParams.height = value
}
