/*
 * Supplier of a fresh dialog-request state that starts as null and that QuantityPickItemClick
 * later fills.
 */
package com.prirotec.android.ui.orders.cancel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.prirotec.android.core.pickers.QuantityPickRequest

object DialogRequestInitializer : () -> MutableState<QuantityPickRequest?> {
    override fun invoke() = mutableStateOf<QuantityPickRequest?>(null)
}
