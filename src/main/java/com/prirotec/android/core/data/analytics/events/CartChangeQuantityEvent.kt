/*
 * Reports a cart quantity change as Product Added or Product Removed, extending the deal's
 * analytics map with cart context.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.core.data.analytics.toAnalyticsMap
import kotlin.math.abs

class CartChangeQuantityEvent(
    item: DtoCartItem,
    newQuantity: Int,
    section: String,
    count: Int,
    position: Int,
) : BaseEvent {

    /**
     * Zero and negative quantities both count as removal.
     */
    override val name: String = if (newQuantity > 0) "Product Added" else "Product Removed"
    override val optionMap: Map<String, Any?> = item.deal
        .toAnalyticsMap()
        .apply {
            remove("sold_out")
            // The sign is dropped, so a newQuantity of -2 is sent as quantity 2 under Product
            // Removed.
            put("quantity", abs(newQuantity))
            put("section", section)
            put("subsection", section)
            put("list_count", count)
            put("position", position)
            // Depends on name being set above; attributes are sent only on additions and only when
            // present.
            if (name == "Product Added" && !item.deal.segmentingAttributes.isNullOrEmpty()) {
                put("segmenting_attributes", item.deal.segmentingAttributes)
            }
        }
}
