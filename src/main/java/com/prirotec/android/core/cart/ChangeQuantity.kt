/*
 * Sends a quantity change for one cart variant to the checkout repository, then records the change
 * for analytics and stores the returned cart in the checkout state. Any failure is posted as a
 * cart error and clears the loading flag.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.api.services.dto.DtoVariant
import com.prirotec.android.core.data.analytics.events.CartChangeQuantityEvent

internal suspend fun CartViewModel.changeQuantity(
    variant: DtoVariant,
    quantity: Int,
    item: DtoCartItem,
    section: String,
    count: Int,
    position: Int,
) {
    try {
        checkoutState = checkoutState.copy(isLoading = true)
        val checkout = checkoutRepo.update(
            checkoutState.selectedAddress,
            variant.id,
            quantity,
            checkoutState.janeCredit,
            cvvCheckPayment,
            checkoutState.klarnaSession,
            loadKlarna(),
        )
        // Signed change: a variant at 3 set to 1 gives -2.
        val diff = quantity - variant.quantity
        tracker.onEvent(CartChangeQuantityEvent(item, diff, section, count, position))
        checkoutState = updateCart(
            checkoutState,
            checkout.cart,
            false,
            checkout.klarnaSession,
            checkout.requiresCvv,
        )
        // A decrease or no change drops this deal's analytics entry from the saved state.
        if (diff <= 0) {
            val analyticsMap = getAnalyticsMap()
            analyticsMap.remove("${item.dealId}")
            handle["argAnalyticsMap"] = analyticsMap
        }
    } catch (e: Throwable) {
        actionsChannel.trySend(CartEvent.Error(e))
        checkoutState = checkoutState.copy(isLoading = false)
    }
}
