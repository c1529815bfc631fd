/*
 * Display row for one sub-order item, with its maximum and picked quantities.
 */
package com.prirotec.android.ui.orders.cancel

data class OrderVariantItem(
    val id: Long,
    val name: String,
    val totalQuantity: Int,
    val quantity: Int) {
}
