/*
 * Pairs a suborder with its optional parent order and fixes the status once at construction from
 * the suborder alone.
 */
package com.prirotec.android.core.account.profile

import com.prirotec.android.core.order.OrderStatus
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.core.utils.ext.orderStatus

data class ProfileOrderData(
    val order: DtoOrder?,
    val subOrder: DtoSubOrder,
) {
    val status: OrderStatus = subOrder.orderStatus
}
