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
     * Adds the item and returns the recalculated checkout in a single call, so callers do not need
     * a separate calculate step.
     */
    suspend fun addAndCalculateCheckout(
        item: DtoAddToCart,
        deal: Deal,
        amount: Double,
        method: PaymentMethod,
        address: KlarnaSession,
        isNew: Boolean
    ): DtoCalculateCartCheckout

    /**
     * This overload works with a checkout cart id and quantity; the other update overload returns
     * a plain cart instead.
     */
    suspend fun update(
        address: DtoAddress,
        cartId: Long,
        quantity: Int,
        amount: Double,
        method: PaymentMethod,
        session: KlarnaSession,
        isPrimary: Boolean
    ): DtoCalculateCartCheckout

    suspend fun submitOrder(dtoOrderPost: DtoCheckout): DtoOrderConfirmation

    suspend fun add(cartId: Int?, dtoAddShoppingCart: DtoAddToCart): DtoCart

    suspend fun getCart(cartId: Int?): DtoCart

    suspend fun update(cartId: Int?, sessionId: Long, dtoUpdateCart: DtoAddToCart): DtoCart

    /**
     * Returns whether this payment method needs a CVV for this cart, address and item before the
     * order can be submitted.
     */
    suspend fun checkCvvRequirement(
        method: PaymentMethod,
        cart: DtoCart,
        address: DtoAddress,
        item: DtoCheckoutCartItem
    ): Boolean

    suspend fun getCheckout(
        cartId: Int?,
        amount: Double,
        method: PaymentMethod,
        address: KlarnaSession,
        isNew: Boolean,
        item: DtoCheckoutCartItem,
        deal: Deal
    ): DtoCalculateCartCheckout

    /**
     * Defaults let callers pass only the cart, amount, session and address; deal and item are
     * needed only for checkout calculations.
     */
    suspend fun updateKlarna(
        cart: DtoCart,
        amount: Double,
        isNew: Boolean,
        session: KlarnaSession,
        isPrimary: Boolean = false,
        address: DtoAddress?,
        deal: Deal? = null,
        item: DtoCheckoutCartItem? = null,
        isCheckout: Boolean = false
    ): DtoCalculateCartCheckout
}
