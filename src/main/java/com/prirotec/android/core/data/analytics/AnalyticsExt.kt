/*
 * Turns deals, cart items and checkout state into flat string-keyed maps of event properties
 * priced in USD, and copies such maps into a Segment Properties object. The deal and checkout maps
 * are mutable, so callers can add keys before converting them with toSegment.
 */
package com.prirotec.android.core.data.analytics

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.core.cart.CheckoutState
import com.prirotec.android.core.utils.ext.serviceFee
import com.prirotec.android.core.utils.ext.serviceFeeTax
import com.segment.analytics.Properties

fun Deal.toAnalyticsMap(): MutableMap<String, Any?> {
    val map = mutableMapOf<String, Any?>(
        "deal_id" to dealId,
        "product_id" to "$productId",
        "name" to title,
        "price" to price,
        "sold_out" to isSoldOut,
        "url" to (url ?: dealId?.let { "https://deals.example/deal/$it" }),
        "image_url" to mainImageUrl,
        "currency" to "USD",
        "value" to price,
        "sku" to "$productId",
        "objectID" to "$dealId"
    )

    // Optional keys appear only when set: isSponsored for any non-null sponsoredPosition, brand
    // for a non-empty seller, and category for a non-empty code.
    if (sponsoredPosition != null) {
        map["isSponsored"] = true
    }
    if (sellerName.isNotEmpty()) {
        map["brand"] = sellerName
    }
    if (!categoryCode.isNullOrEmpty()) {
        map["category"] = categoryCode
    }

    return map
}

/**
 * Puts every entry into the given Properties, or a fresh one by default, and returns that same
 * object, so passing an existing instance merges into it.
 */
fun Map<String, Any?>.toSegment(properties: Properties = Properties()): Properties {
    this.forEach {
        properties.put(it.key, it.value)
    }
    return properties
}

fun List<DtoCartItem>?.toAnalyticsMap(): List<Map<String, Any?>> {
    val list = mutableListOf<Map<String, Any?>>()

    if (isNullOrEmpty()) return list

    // Emits one map per variant, not per item, and items with null variants add nothing. position
    // is the 1-based item index and list_count the item count, so both variants of the second of
    // three items get position 2 and list_count 3.
    this.forEachIndexed { index, item ->
        item.variants?.forEach { variant ->
            list.add(
                mapOf(
                    "deal_id" to item.dealId,
                    "product_id" to "${item.productId}",
                    "name" to item.name,
                    "brand" to item.sellerName,
                    "variant" to "${variant.id}",
                    "price" to item.adjustedPrice,
                    "quantity" to variant.quantity,
                    "position" to index + 1,
                    "list" to "cart",
                    "list_count" to size,
                    "url" to "https://deals.example/deal/${item.dealId}",
                    "image_url" to item.thumbnailUrl,
                    "currency" to "USD",
                    "value" to item.adjustedPrice,
                )
            )
        }
    }

    return list
}

/**
 * With a null state or cart, the numeric fields become 0.0 but service_fee and service_fee_tax
 * stay null. tax leaves out the service fee tax, so a taxAmount of 5.0 with a fee tax of 1.0 gives
 * 4.0.
 */
fun CheckoutState?.toAnalyticsMap(isBuyNow: Boolean, checkoutId: String): MutableMap<String, Any?> {
    val subsection = if (isBuyNow) "buy-now" else "checkout"

    val map = mutableMapOf<String, Any?>(
        "buy_now" to isBuyNow,
        "checkout_id" to checkoutId,
        "currency" to "USD",
        "section" to "checkout",
        "subsection" to subsection,
        "revenue" to (this?.cart?.subTotal ?: 0.0),
        "shipping" to (this?.cart?.shippingTotal ?: 0.0),
        "tax" to ((this?.cart?.taxAmount ?: 0.0) - (this?.cart?.let(DtoCart::serviceFeeTax) ?: 0.0)),
        "service_fee" to this?.cart?.let(DtoCart::serviceFee),
        "service_fee_tax" to this?.cart?.let(DtoCart::serviceFeeTax),
        "total" to (this?.cart?.subTotal ?: 0.0)
    )

    return map
}
