/*
 * Declares one no-argument callback, onTabClicked, for implementers to handle.
 */
package com.prirotec.android.ui.menu

interface BottomFragmentListener {
    fun onTabClicked()
}
