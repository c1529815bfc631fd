/*
 * Declares two bar visibility flags and three settings methods for fragments.
 */
package com.prirotec.android.ui.general

interface FragmentNavigation {
    val hideBottomBar: Boolean
    val showToolbar: Boolean
    fun getShowBackArrow()
    fun getAllowBottomBarScroll()
    fun getAllowAppBarScroll()
}
