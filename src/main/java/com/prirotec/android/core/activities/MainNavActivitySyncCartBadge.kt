/*
 * Runs until the collecting coroutine is cancelled or checkoutFlow completes, turning each cart
 * size into a badge on the bar's cart item or its removal.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.R
import kotlinx.coroutines.flow.collectLatest
import kotlin.math.max

/**
 * Keeps the cart badge on the bottom navigation in sync with the cart size.
 */
suspend fun MainNavActivity.syncCartBadge() {
    // collectLatest drops an unfinished badge update when a newer cart arrives.
    cartViewModel.checkoutFlow.collectLatest { cart ->
        val cartItems = cart.cart.getCartSize()
        // A cart size of zero or less removes the badge instead of showing "0".
        if (cartItems > 0) {
            // getOrCreateBadge reuses an existing badge, so successive carts update one badge.
            binding.bottomNavigation.getOrCreateBadge(R.id.menu_cart)
                .number = max(0, cartItems)
        } else {
            binding.bottomNavigation.removeBadge(R.id.menu_cart)
        }
    }
}
