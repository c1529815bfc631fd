/*
 * Renders each cart state: the refresh spinner, the cart list, the empty-state list and a deferred
 * scroll to a variant. Both lists are submitted to their adapters, and layout work runs in the
 * commit callbacks. Those callbacks run after the diff is applied, so each one checks that the
 * view is still alive.
 */
package com.prirotec.android.core.cart

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.prirotec.android.core.utils.ui.JaneGridSpanSize
import kotlinx.coroutines.flow.collectLatest

suspend fun CartFragment.subscribeToCartItems() {
    cartViewModel.cartItemsFlow.collectLatest { state ->
        binding.cartRefreshLayout.isRefreshing = state.isLoading
        cartAdapter.submitList(state.cartList) {
            // The side-pane layout changes apply only on large screens.
            if (isViewAlive && isLargeScreen()) {
                with(binding) {
                    val isVisible = state.emptyItems.isEmpty()
                    // The side pane shows only when there are no empty-state items, while the
                    // divider follows whether cart items exist.
                    cartRecyclerViewSidePane?.isVisible = isVisible
                    cartDivider?.isVisible = state.cartItems.isNotEmpty()
                    (cartRecyclerView.layoutParams as ConstraintLayout.LayoutParams).let {
                        // Full width while empty-state items are shown, otherwise sized by constraints
                        it.width = if (isVisible) 0 else ViewGroup.LayoutParams.MATCH_PARENT
                        cartRecyclerView.layoutParams = it
                    }
                    Unit
                }
            }
        }
        emptyAdapter.sort = state.sort
        emptyAdapter.submitList(state.emptyItems) {
            ((if (isViewAlive) binding.cartRecyclerView.layoutManager else null) as? GridLayoutManager)?.let {
                // The span count is recomputed from the committed empty items; any layout manager
                // that is not a grid is skipped.
                it.spanCount =
                    JaneGridSpanSize.getEmptyListSpanCount(binding.cartRecyclerView.context, state.emptyItems)
            }
        }

        // The pending variant waits until loading ends, then is cleared so the scroll happens
        // once.
        if (!state.isLoading) {
            pendingVariantToScrollTo?.let {
                doScrollingToVariant(it.toLong())
                pendingVariantToScrollTo = null
            }
        }
    }
}
