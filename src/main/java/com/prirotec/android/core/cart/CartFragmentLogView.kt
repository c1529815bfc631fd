package com.prirotec.android.core.cart

import com.prirotec.android.core.data.analytics.events.CartViewedEvent
import kotlinx.coroutines.flow.first

internal suspend fun CartFragment.logView() {
    // Logs the items of the first cart state emitted
    val items = cartViewModel.cartItemsFlow.first().cartItems
    tracker.onEvent(CartViewedEvent(items))
}
