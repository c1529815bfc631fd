/*
 * Declares the suspend operations behind cart and checkout: reading and changing the cart,
 * calculating a checkout with payment, Klarna session and guest-checkout settings, checking
 * whether a CVV is needed, and submitting the order. Cart calls return a DtoCart. Calculation
 * calls return a DtoCalculateCartCheckout.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.data.KlarnaSession
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoCalculateCartCheckout
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoCheckout
import com.prirotec.android.api.services.dto.DtoCheckoutCartItem
import com.prirotec.android.api.services.dto.DtoOrderConfirmation
import com.prirotec.android.api.services.interfaces.PaymentMethod

interface CheckoutRepository {
    /**
     * Loads the cart, and addressId may be null when no address is chosen.
     */
    suspend fun getCart(addressId: Int?): DtoCart

    /**
     * Adds the item described by cart and returns the resulting cart.
     */
    suspend fun add(addressId: Int?, cart: DtoAddToCart): DtoCart

    /**
     * Updates the entry identified by cartId from a full DtoAddToCart, while the overload below
     * changes only its quantity.
     */
    suspend fun update(addressId: Int?, cartId: Long, cart: DtoAddToCart): DtoCart

    /**
     * Changes an item's quantity (zero or less removes it) and returns the recalculated cart.
     */
    suspend fun update(
        shipping: DtoAddress?,
        cartId: Long,
        quantity: Int,
        total: Double,
        payment: PaymentMethod?,
        klarnaSession: KlarnaSession?,
        isGuestCheckoutEnabled: Boolean
    ): DtoCalculateCartCheckout

    /**
     * Adds an item and returns a checkout calculation in the same call, instead of the plain cart.
     */
    suspend fun addAndCalculateCheckout(
        item: DtoAddToCart,
        deal: Deal?,
        total: Double,
        payment: PaymentMethod?,
        klarnaSession: KlarnaSession?,
        isGuestCheckoutEnabled: Boolean
    ): DtoCalculateCartCheckout

    /**
     * Deal and item are needed only for single item checkout.
     */
    suspend fun updateKlarna(
        cart: DtoCart,
        total: Double,
        isGuestCheckoutEnabled: Boolean,
        klarnaSession: KlarnaSession?,
        isCheckout: Boolean,
        shipping: DtoAddress?,
        deal: Deal? = null,
        checkoutCart: DtoCheckoutCartItem? = null,
        isCvvRequired: Boolean = false
    ): DtoCalculateCartCheckout

    /**
     * Reports whether the payment needs a CVV for this cart, shipping address and optional single
     * item, a result that fits updateKlarna's isCvvRequired flag.
     */
    suspend fun checkCvvRequirement(
        payment: PaymentMethod?,
        cart: DtoCart,
        shipping: DtoAddress?,
        checkoutCart: DtoCheckoutCartItem?
    ): Boolean

    /**
     * Calculates the checkout from an address id instead of a DtoAddress, with the same payment,
     * Klarna and guest-checkout inputs as the other calculation calls.
     */
    suspend fun getCheckout(
        addressId: Int?,
        total: Double,
        payment: PaymentMethod?,
        klarnaSession: KlarnaSession?,
        isGuestCheckoutEnabled: Boolean,
        checkoutCart: DtoCheckoutCartItem?,
        deal: Deal?
    ): DtoCalculateCartCheckout

    /**
     * Sends the finished checkout and returns the order confirmation.
     */
    suspend fun submitOrder(checkout: DtoCheckout): DtoOrderConfirmation
}
