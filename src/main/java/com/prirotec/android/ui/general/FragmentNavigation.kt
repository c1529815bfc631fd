package com.prirotec.android.ui.general

interface FragmentNavigation {
    /**
     * Callers read these flags; only the first two return a value.
     */
    fun getHideBottomBar(): Boolean
    fun getShowToolbar(): Boolean
    fun getShowBackArrow()
    fun getAllowBottomBarScroll()
    fun getAllowAppBarScroll()
}
