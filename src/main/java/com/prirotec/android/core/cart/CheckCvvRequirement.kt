/*
 * Asks checkoutRepo whether a CVV is needed for the cart and address read before the call, and
 * stores the answer in isCvvRequired. isLoading is cleared on success and on failure, and a
 * failure is sent as CartEvent.Error.
 */
package com.prirotec.android.core.cart

suspend fun CartViewModel.checkCvvRequirement() {
    val shoppingCart = checkoutState.cart
    val selectedAddress = checkoutState.selectedAddress
    try {
        this.checkoutState = this.checkoutState.copy(isLoading = true)
        val cvvRequirement = checkoutRepo.checkCvvRequirement(cvvCheckPayment, shoppingCart, selectedAddress, buyNowItem)
        this.checkoutState = this.checkoutState.copy(isLoading = false, isCvvRequired = cvvRequirement)
        return
    } catch (throwable: Throwable) {
        actionsChannel.trySend(CartEvent.Error(throwable))
        this.checkoutState = this.checkoutState.copy(isLoading = false)
    }
}
