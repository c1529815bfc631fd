/*
 * Models a shopping cart's totals, items and applied add-ons, and derives from them a per-variant
 * quantity list, a total unit count and a list of payment order lines. All three helpers walk
 * items and then each item's variants, treating a null list as empty. asOrderLines then appends
 * fixed lines for tax, shipping, discount and each add-on.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.KlarnaOrderLineType
import com.prirotec.android.kotlinx.getSquareUrl
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every parameter has a default, so the generated Moshi adapter can fill absent keys. items
 * defaults to an empty list, but a JSON null still makes it null.
 */
@JsonClass(generateAdapter = true)
data class DtoCart(
    val subTotal: Double = 0.0,
    val taxAmount: Double = 0.0,
    val shippingTotal: Double = 0.0,
    val grandTotal: Double = 0.0,
    val requireShippingAddress: Boolean = false,
    val allowJaneCredit: Boolean = false,
    val items: List<DtoCartItem>? = listOf(),
    val itemsMovedToSaveForLater: Int = 0,
    val appliedAddOns: List<CartAddOn>? = null
): Serializable {
    /**
     * Produces one entry per variant, not per item, so an item with two variants yields two
     * quantities; null items or variants contribute nothing.
     */
    fun getCartQuantities(): ArrayList<DtoCartItemQuantity> {
        val quantities = ArrayList<DtoCartItemQuantity>()
        items.orEmpty().forEach { cartItem ->
            cartItem.variants?.forEach { variant ->
                quantities.add(DtoCartItemQuantity(variant.id, variant.quantity))
            }
        }
        return quantities
    }

    /**
     * Sums variant quantities across all items, e.g. variants of 2 and 3 give 5, and an empty or
     * null cart gives 0.
     */
    fun getCartSize(): Int {
        var cartSize = 0
        items?.forEach {cartItem ->
            cartItem.variants?.forEach { variant ->
                cartSize += variant.quantity
            }
        }

        return cartSize
    }

    /**
     * Returns null when items is null, and in that case no tax, shipping, discount or fee lines
     * are produced either.
     */
    fun asOrderLines(discount: Double): ArrayList<DtoOrderLine>? {
        val orderLines: ArrayList<DtoOrderLine>? = items?.let{ items ->
            ArrayList<DtoOrderLine>().apply {
                // Each variant becomes one physical line named after the variant, or after the
                // item when the variant name is blank. totalAmount is the item's unit price times
                // the variant quantity, e.g. 12.5 × 3 = 37.5, and productUrl joins a fixed prefix
                // with dealId.
                items.forEach { item ->
                    val lines = item.variants?.map { variant ->
                        val orderLine = DtoOrderLine(
                            name = variant.name.ifBlank { item.name },
                            quantity = variant.quantity,
                            totalAmount = item.unitPrice * variant.quantity,
                            unitPrice = item.unitPrice,
                            type = KlarnaOrderLineType.PHYSICAL,
                            imageUrl = getSquareUrl(item.deal.mainImageUrl),
                            productUrl = "https://shop.example/d/" + item.dealId
                        )
                        orderLine
                    } ?: emptyList()

                    addAll(lines)
                }
            }
        }

        orderLines?.let {
            with(orderLines) {
                // Tax uses >= 0, so a zero tax still adds a line of amount 0, unlike shipping and
                // discount, which are added only when positive.
                if (taxAmount >= 0) {
                    add(
                        DtoOrderLine(
                            name = "Sales Tax",
                            quantity = 1,
                            totalAmount = taxAmount,
                            unitPrice = taxAmount,
                            type = KlarnaOrderLineType.SALES_TAX
                        )
                    )
                }

                if (shippingTotal > 0) {
                    add(
                        DtoOrderLine(
                            name = "Shipping",
                            quantity = 1,
                            totalAmount = shippingTotal,
                            unitPrice = shippingTotal,
                            type = KlarnaOrderLineType.SHIPPING
                        )
                    )
                }

                // The discount is entered as a negative amount, e.g. a discount of 5.0 gives a
                // line of -5.0, so it subtracts when line amounts are summed.
                if (discount > 0) {
                    add(
                        DtoOrderLine(
                            name = "Discount",
                            quantity = 1,
                            totalAmount = -discount,
                            unitPrice = -discount,
                            type = KlarnaOrderLineType.DISCOUNT
                        )
                    )
                }

                // Each applied add-on becomes its own ServiceFee line carrying its total, in list
                // order, after the discount line.
                appliedAddOns?.forEach { addOn ->
                    add(
                        DtoOrderLine(
                            name = "ServiceFee",
                            quantity = 1,
                            totalAmount = addOn.total,
                            unitPrice = addOn.total,
                            type = KlarnaOrderLineType.SERVICE_FEE
                        )
                    )
                }
            }
        }

        return orderLines
    }
}
