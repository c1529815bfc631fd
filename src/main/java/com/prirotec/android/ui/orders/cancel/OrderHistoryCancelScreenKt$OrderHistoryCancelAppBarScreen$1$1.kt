/*
 * Function object that, given a variant item, opens the cancel-quantity picker by writing a
 * request into shared dialog state.
 */
package com.prirotec.android.ui.orders.cancel

import android.content.Context
import androidx.compose.runtime.MutableState
import com.prirotec.android.R
import com.prirotec.android.core.pickers.QuantityPickRequest

class QuantityPickItemClick(private val context: Context, private val dialogRequest: MutableState<QuantityPickRequest?>) : (OrderVariantItem) -> Unit {
    override fun invoke(it: OrderVariantItem) {
        // The picker is capped at the item's total quantity and starts at its current pick.
        val res = QuantityPickRequest(
            quantity = it.quantity,
            maxQuantity = it.totalQuantity,
            removeResId = R.string.zero,
            title = context.getString(R.string.quantity_to_cancel),
            id = it.id)
        dialogRequest.value = res
    }
}
