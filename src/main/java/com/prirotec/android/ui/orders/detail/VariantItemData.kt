/*
 * An immutable row model with label, optional quantity, value, and canceled styling flag.
 */
package com.prirotec.android.ui.orders.detail

data class VariantItemData(
    val id: Long,
    val label: String,
    val quantity: Int?,
    val value: String,
    val canceled: Boolean
)
