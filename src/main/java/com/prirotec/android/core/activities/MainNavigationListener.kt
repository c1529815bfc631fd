/*
 * Adapts MainNavActivity's shared chrome each time a fragment view is created. Only
 * FragmentNavigation fragments not showing as dialogs are handled. The action bar's up arrow
 * follows the current bottom-menu tab stack depth. The bottom navigation's BottomBehaviour is set
 * to shrink on scroll, hide or show according to the fragment's flags and touch mode.
 */
package com.prirotec.android.core.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.prirotec.android.ui.ext.isTalkbackEnabled
import com.prirotec.android.ui.ext.show
import com.prirotec.android.ui.general.FragmentNavigation
import com.prirotec.android.ui.menu.BottomBehaviour

class MainNavigationListener(val activity: MainNavActivity) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        fragment: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentViewCreated(fm, fragment, v, savedInstanceState)
        if (fragment is FragmentNavigation && (fragment !is DialogFragment || !fragment.getShowsDialog())) {
            // Read before with(fragment), where activity would refer to the fragment's host
            // instead of this listener's field.
            val stackSizeCurrentTab = activity.bottomMenu.stackSizeCurrentTab
            with(fragment) {
                // A fragment no longer attached to a host stops here with no chrome change.
                val activity = this.activity ?: return@onFragmentViewCreated

                // Talkback and keyboard navigation (view not in touch mode) disable touch-mode behaviour
                val touchMode = if (activity.isTalkbackEnabled) false else view?.isInTouchMode != false

                (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
                    this.getShowBackArrow()
                    (if (this.showToolbar) actionBar else null)?.let {
                        // Runs only when the fragment shows a toolbar; a tab with two stacked
                        // fragments shows the up arrow, a lone root fragment hides it.
                        val show = stackSizeCurrentTab > 1
                        actionBar.setHomeButtonEnabled(show)
                        actionBar.setDisplayHomeAsUpEnabled(show)
                    }
                }

                this@with.getAllowAppBarScroll()
                this@MainNavigationListener.activity.binding.bottomNavigation?.let {
                    // Shrinking on scroll needs touch mode and a fragment that keeps the bottom
                    // bar visible.
                    val shouldAllowShrinkOnScroll = if (touchMode && !hideBottomBar) {
                        this.getAllowBottomBarScroll()
                        true
                    } else {
                        false
                    }
                    ((it.layoutParams as? CoordinatorLayout.LayoutParams
                        ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")).behavior as? BottomBehaviour)?.translationEnabled =
                        shouldAllowShrinkOnScroll
                    if (this.hideBottomBar) {
                        (it.layoutParams as? CoordinatorLayout.LayoutParams
                            ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")).behavior?.let { behavior ->
                            (behavior as? BottomBehaviour)?.hide(it, true)
                        } ?: run {
                            // With no behavior attached, shifting the bar down by its own layout
                            // height moves it out of view.
                            it.translationY = it.layoutParams.height.toFloat()
                        }
                    } else {
                        it.show(true)
                    }
                }
            }
        }
    }
}
