/*
 * Returns a BottomNavigationView to its resting offset, animating through a BottomBehaviour when
 * one is attached to its CoordinatorLayout params, or resetting translationY directly otherwise.
 */
package com.prirotec.android.ui.ext

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prirotec.android.ui.menu.BottomBehaviour

fun BottomNavigationView.show(animate: Boolean) {
    val layoutParams = this.layoutParams
    // Any parent other than a CoordinatorLayout leads to the IllegalArgumentException below.
    val params = if (layoutParams is CoordinatorLayout.LayoutParams) {
        layoutParams
    } else {
        null
    }
        ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
    val behavior = params.behavior
    val bottomBehavior = if (behavior is BottomBehaviour) behavior else null
    if (bottomBehavior == null) {
        // Without the behaviour the move is immediate, even when animate is true.
        translationY = 0f
    } else {
        bottomBehavior.animateOffset(this, 0f, animate)
    }
}
