/*
 * On pull-to-refresh, pushes a non-suspending signal into the view model's associations channel,
 * then asks it to refresh.
 */
package com.prirotec.android.core.cart

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CartFragmentRefreshListener(
    internal val fragment: CartFragment,
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.cartViewModel.associationsChannel.trySend(Unit)
        fragment.cartViewModel.refresh()
    }
}
