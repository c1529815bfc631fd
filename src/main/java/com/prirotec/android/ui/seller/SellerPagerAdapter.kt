/*
 * Supplies ViewPager2 with one fragment per seller profile tab (deals, reviews and about),
 * creating each page by its position.
 */
package com.prirotec.android.ui.seller

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prirotec.android.core.menu.SellerProfileTab
import com.prirotec.android.ui.seller.about.SellerAboutFragment
import com.prirotec.android.ui.seller.deals.SellerDealsFragment
import com.prirotec.android.ui.seller.reviews.SellerReviewsFragment

class SellerPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {

    override fun createFragment(position: Int): Fragment =
        when (position) {
            // Any position other than 0, 1 or 2 falls back to the deals page.
            0 -> SellerDealsFragment()
            1 -> SellerReviewsFragment()
            2 -> SellerAboutFragment()
            else -> SellerDealsFragment()
        }

    /**
     * The page count follows the SellerProfileTab enum, so adding a constant there without a
     * matching branch above yields another deals page.
     */
    override fun getItemCount(): Int = SellerProfileTab.values().size
}
