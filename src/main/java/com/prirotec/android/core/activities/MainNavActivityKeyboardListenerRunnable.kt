/*
 * Runnable that makes the activity's bottom navigation view visible whenever it is run.
 */
package com.prirotec.android.core.activities

import android.view.View

class MainNavActivityKeyboardListenerRunnable(private val activity: MainNavActivity) : Runnable {

    override fun run() {

        activity.binding.bottomNavigation.visibility = View.VISIBLE
    }
}
