/*
 * Immutable snapshot of the cart list screen.
 */
package com.prirotec.android.core.cart

data class CartListState(
	val isLoading: Boolean = false,
	val cartList: List<CartListItem> = emptyList(),
	val emptyItems: List<Any> = emptyList(),
	val sort: String? = null,
)
{
	/**
	 * Recomputed on each read: keeps only Item rows, in list order, unwrapped to their cart items.
	 */
	val cartItems
		get() = cartList.filterIsInstance<CartListItem.Item>().map { it.item }
}
