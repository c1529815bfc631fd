/*
 * Adds a new cart line or updates an existing one through checkoutRepo for the selected address,
 * then stores the returned cart in checkoutState. addStateFlow moves from Loading to Added, or to
 * Error on any failure. On failure only isLoading is cleared, and the cart is left unchanged.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoCart

suspend fun CartViewModel.addToCart(variantId: Long?, request: DtoAddToCart, deal: Deal, query: String, index: String) {
    try {
        addStateFlow.value = AddBagState.Loading
        checkoutState = checkoutState.copy(isLoading = true)
        val selectedAddress = checkoutState.selectedAddress
        // No variant yet means a new cart line; otherwise the existing line is updated
        val cart: DtoCart = if (variantId == null) {
            checkoutRepo.add(selectedAddress?.id, request)
        } else {
            checkoutRepo.update(selectedAddress?.id, variantId, request)
        }
        addStateFlow.value = AddBagState.Added(deal, request.quantity, false)
        checkoutState = updateCart(checkoutState, cart, klarnaSession = checkoutState.klarnaSession)
        // The deal's query and index are saved under its dealId, and pendingRefresh is then set,
        // but only when the add succeeds.
        handle["argAnalyticsMap"] = getAnalyticsMap().apply {
            putParcelable(deal.dealId.toString(), CartAnalyticsItem(query, index))
        }
        pendingRefresh = true
    } catch (throwable: Throwable) {
        addStateFlow.value = AddBagState.Error(throwable)
        checkoutState = checkoutState.copy(isLoading = false)
    }
}
