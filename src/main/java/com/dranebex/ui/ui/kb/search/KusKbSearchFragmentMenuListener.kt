/*
 * Handles toolbar menu taps on the search screen: the close_chat item finishes the hosting
 * activity, and every item is reported as handled.
 */
package com.dranebex.ui.ui.kb.search

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.dranebex.ui.R

// Toolbar menu listener of the search screen.
internal class KusKbSearchFragmentMenuListener(
    private val fragment: Fragment
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The cast throws ClassCastException if the listener was given any other fragment type.
        val app = (fragment as KusKbSearchFragment)
        if (item.itemId == R.id.close_chat) app.requireActivity().finish()
        return true
    }
}
