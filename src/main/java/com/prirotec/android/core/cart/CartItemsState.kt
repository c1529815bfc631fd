/*
 * Puts the condition rows ahead of one Item row per cart item, where a null list adds none. The
 * list shows loading if either state is loading.
 */
package com.prirotec.android.core.cart

internal fun cartItemsState(checkoutState: CheckoutState, conditions: List<CartListItem>, state: CartListState): CartListState {
    return CartListState(
        sort = state.sort,
        cartList = conditions + checkoutState.cart.items.orEmpty().map { CartListItem.Item(it) },
        emptyItems = state.emptyItems,
        isLoading = checkoutState.isLoading || state.isLoading
    )
}
