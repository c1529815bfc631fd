package com.dranebex.ui.ui.kb.search

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prirotec.android.ui.seller.deals.SellerDealsFragment
import com.dranebex.ui.R

// Shared listener: toolbar menu of the search screen and refresh of the seller deals screen.
internal class KusKbSearchFragmentMenuListener(
    private val fragment: Fragment
) : SwipeRefreshLayout.OnRefreshListener,
    Toolbar.OnMenuItemClickListener {

    /**
     * Only works when the listener was built with a KusKbSearchFragment; any other fragment throws
     * ClassCastException. Every menu item is reported as handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val app = (fragment as KusKbSearchFragment)
        if (item.itemId == R.id.close_chat) app.requireActivity().finish()
        return true
    }

    /**
     * Only works when the listener was built with a SellerDealsFragment; any other fragment throws
     * ClassCastException.
     */
    override fun onRefresh() {
        val fragment = (fragment as SellerDealsFragment)
        fragment.viewModel.loadSellerProfile(true)
        fragment.sellerAdapter.refresh()
    }
}
