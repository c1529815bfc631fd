/*
 * Supplies what BottomMenu cannot decide itself: creating and displaying tab fragments, the
 * container and main tab ids, and logging failed back-stack pops.
 */
package com.prirotec.android.ui.menu

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

interface BottomMenuHelper {

    fun displayFragment(
        activity: AppCompatActivity,
        fragment: Fragment,
        tag: String? = null,
        identifier: String? = null,
        transitionName: String? = null
    )

    fun logException(e: IllegalStateException)
    fun createFragment(@IdRes menuItemId: Int, activity: AppCompatActivity): Fragment
    @IdRes
    fun getContainerId(): Int

    val mainMenuId: Int

    /**
     * When the current tab is reselected, its stack is restored only up to the first fragment of
     * this class.
     */
    fun getTopClass(itemId: Int): Class<out Fragment>
}
