/*
 * Supplies the favorites pager with one FavoriteListFragment per entry of items.
 * FragmentStateAdapter keeps those fragments and restores their saved state as pages leave and
 * return.
 */
package com.prirotec.android.favorites

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The favorites tabs' pages: one favorite list per tab, in the order of items. */
class FavoritesPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    var items: List<FavoriteTab> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = FavoriteListFragment().apply {
        // The tab goes into the arguments bundle rather than a constructor, so a fragment
        // recreated by the fragment manager still knows its tab.
        arguments = Bundle().also { bundle ->
            with(FavoriteListFragment.BundleOptions) { bundle.tab = items[position] }
        }
    }
}
