package com.prirotec.android.core.activities

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView

/**
 * The bottom bar sends a tap on the current tab here instead of to its selection listener, so it is
 * handed on to the bottom menu, which pops the tab back to its top screen.
 */
class MainNavItemReselectedListener(private val activity: MainNavActivity) : NavigationBarView.OnItemReselectedListener {
    override fun onNavigationItemReselected(item: MenuItem) {
        // Goes straight to the bottom menu's selection handler, so a reselect and a select share
        // one path.
        activity.bottomMenu.onNavigationItemSelected(item)
    }
}
