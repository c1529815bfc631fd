package com.prirotec.android.api.repository

import com.prirotec.android.api.data.ApiValues
import com.prirotec.android.api.data.KlarnaSession
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.NativeAPI
import com.prirotec.android.api.services.OrdersAPI
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoCalculateCartCheckout
import com.prirotec.android.api.services.dto.DtoCalculateCheckoutRequest
import com.prirotec.android.api.services.dto.DtoCalculateCheckoutResult
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.api.services.dto.DtoCartItemQuantity
import com.prirotec.android.api.services.dto.DtoCartQuantity
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoCheckout
import com.prirotec.android.api.services.dto.DtoCheckoutCartItem
import com.prirotec.android.api.services.dto.DtoOrderConfirmation
import com.prirotec.android.api.services.dto.DtoVariant
import com.prirotec.android.api.services.enums.InformationFlags
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.prirotec.android.kotlinx.getAsList

import kotlin.math.max

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.supervisorScope

import retrofit2.HttpException

import timber.log.Timber

class CheckoutRepositoryImpl(
    private val ordersAPI: OrdersAPI,
    private val nativeAPI: NativeAPI,
    private val apiValues: ApiValues,
    private val addressRepo: AddressRepository,
    private val paymentRepo: PaymentRepository
) : CheckoutRepository {
    /**
     * Listeners are notified after every successful submitOrder with its confirmation.
     */
    internal val dealPurchasedListeners: ArrayList<(DtoOrderConfirmation) -> Unit> = arrayListOf()

    override suspend fun getCart(addressId: Int?) = ordersAPI.getCart(addressId)

    override suspend fun add(addressId: Int?, cart: DtoAddToCart) =
        ordersAPI.addToCart(shippingId = addressId, model = cart)

    override suspend fun update(addressId: Int?, cartId: Long, cart: DtoAddToCart): DtoCart =
        ordersAPI.updateCartItem(variantId = cartId, shippingId = addressId, body = cart)

    override suspend fun update(
        shipping: DtoAddress?,
        cartId: Long,
        quantity: Int,
        total: Double,
        payment: PaymentMethod?,
        klarnaSession: KlarnaSession?,
        isGuestCheckoutEnabled: Boolean
    ): DtoCalculateCartCheckout {
        val id = shipping?.id
        // A quantity of zero or below deletes the item instead of updating it. Both calls return
        // the resulting cart.
        var cart = when {
            quantity > 0 -> ordersAPI.updateCartQuantity(
                variantId = cartId,
                shippingId = id,
                quantity = DtoCartQuantity(quantity)
            )
            else -> ordersAPI.deleteCartItem(variantId = cartId, shippingId = id)
        }

        // call checkout to check if cvv is needed.
        val isCvvRequired = checkCvvRequirement(payment, cart, shipping, null)

        // This is treated as a plain cart update, not single item checkout, so no deal cart is
        // built.
        return updateKlarna(
            cart = cart,
            total = total,
            isGuestCheckoutEnabled = isGuestCheckoutEnabled,
            klarnaSession = klarnaSession,
            isCheckout = false,
            shipping = shipping,
            isCvvRequired = isCvvRequired
        )
    }

    override suspend fun addAndCalculateCheckout(
        item: DtoAddToCart,
        deal: Deal?,
        total: Double,
        payment: PaymentMethod?,
        klarnaSession: KlarnaSession?,
        isGuestCheckoutEnabled: Boolean
    ): DtoCalculateCartCheckout {
        val response = nativeAPI.addAndCalculateCheckout(item)
        val checkoutResult = response.calculateCheckoutResult
        // Shipping is the returned address whose id matches shippingAddressId. If none matches it
        // is null, so Klarna gets no shipping address.
        val shipping = checkoutResult.shippingAddresses?.firstOrNull {
            it.id == checkoutResult.shippingAddressId
        }
        val itemAdderResult = response.addCartItemResult
        val cart = checkoutResult.cart
        // An empty or missing payments list forces guest checkout, overriding the incoming flag.
        val isGuestCheckoutEnabled = isGuestCheckoutEnabled || checkoutResult.payments.payments.isEmpty()
        //we have to call single item checkout in this call.
        val updateKlarna = updateKlarna(
            cart = cart,
            total = total,
            isGuestCheckoutEnabled = isGuestCheckoutEnabled,
            klarnaSession = klarnaSession,
            isCheckout = true,
            isCvvRequired = false,
            shipping = shipping,
            deal = deal,
            checkoutCart = itemAdderResult
        )
        // An explicit payment takes precedence. Otherwise the server default payment from this
        // result is used for the CVV check.
        val currentPayment = payment ?: response.calculateCheckoutResult.payments.getDefaultPayment()
        val isCvvRequired = checkCvvRequirement(
            payment = currentPayment,
            cart = cart,
            shipping = checkoutResult.shippingAddress,
            checkoutCart = itemAdderResult
        )
        //update payment repo with the addresses and payments from this result
        addressRepo.setAddresses(checkoutResult.addresses)
        // Repositories are updated only after Klarna and the CVV calls return. A failure in either
        // one leaves them unchanged.
        paymentRepo.setPayments(checkoutResult.payments)
        // Only the Klarna session is kept from updateKlarna. The cart, paymentFlow and
        // checkoutCart come straight from the native response.
        return DtoCalculateCartCheckout(
            cart = cart,
            checkout = checkoutResult,
            cartItem = itemAdderResult,
            klarnaSession = updateKlarna.klarnaSession,
            requiresCvv = isCvvRequired
        )
    }

    override suspend fun updateKlarna(
        cart: DtoCart,
        total: Double,
        isGuestCheckoutEnabled: Boolean,
        klarnaSession: KlarnaSession?,
        isCheckout: Boolean,
        shipping: DtoAddress?,
        deal: Deal?,
        checkoutCart: DtoCheckoutCartItem?,
        isCvvRequired: Boolean
    ): DtoCalculateCartCheckout {

        // in the case of a single item checkout we have to use the nativeApi to checkout
        // to get the calculate checkout result. Then the only thing we need to change is the quantities.
        // in the case of single item checkout we have to build a cart out of it to pass to klarna.
        val newCart = if (isCheckout && deal != null) {
            // When checkoutCart is null the variant id and the quantity both fall back to 0, and
            // the item number falls back to the deal title.
            val cartItems = listOf(
                DtoVariant(
                    id = checkoutCart?.cartItemId ?: 0,
                    productVariantId = checkoutCart?.cartItemId ?: 0,
                    name = checkoutCart?.name ?: deal.title,
                    quantity = checkoutCart?.addedQuantity ?: 0,
                    optionCount = 0,
                    inventoryCount = 0,
                    informationFlags = InformationFlags.NONE
                )
            )
            // Totals and flags come from the server cart, but the items are rebuilt from the deal.
            // This way Klarna sees just the single purchased item.
            DtoCart(
                subTotal = cart.subTotal,
                taxAmount = cart.taxAmount,
                shippingTotal = cart.shippingTotal,
                grandTotal = cart.grandTotal,
                requireShippingAddress = cart.requireShippingAddress,
                allowJaneCredit = cart.allowJaneCredit,
                items = listOf(
                    DtoCartItem(
                        dealId = deal.dealId,
                        productId = deal.productId,
                        name = deal.title,
                        quantity = checkoutCart?.addedQuantity ?: 0,
                        unitPrice = deal.price,
                        adjustedPrice = deal.price,
                        shippingPrice = deal.shippingFirstItem ?: 0.0,
                        productTotal = deal.price * (checkoutCart?.addedQuantity ?: 0),
                        thumbnailUrl = deal.mainImageUrl,
                        averageShipTime = deal.averageShipTime,
                        shipsByDate = deal.shipsByDate,
                        isDeliveredElectronically = deal.isDeliveredElectronically,
                        sellerName = deal.sellerName,
                        isGiftCard = false,
                        giftCardItemInfo = null,
                        dealEndDate = deal.endDate,
                        variants = cartItems
                    )
                ),
                itemsMovedToSaveForLater = cart.itemsMovedToSaveForLater,
                appliedAddOns = cart.appliedAddOns
            )
        } else cart

        val clientId = apiValues.klarnaClientId
        val result = paymentRepo.updateKlarna(
            cart = newCart,
            totalEstimate = total,
            qualifies = isGuestCheckoutEnabled,
            furtherDiscounts = isCheckout,
            existingSession = klarnaSession,
            address = shipping
        )
        // The caller gets back the original server cart, not the synthetic one built for Klarna.
        // paymentFlow and checkoutCart are left at their defaults here.
        return DtoCalculateCartCheckout(
            cart = cart,
            checkout = null,
            cartItem = null,
            klarnaSession = result,
            requiresCvv = isCvvRequired
        )
    }

    override suspend fun checkCvvRequirement(
        payment: PaymentMethod?,
        cart: DtoCart,
        shipping: DtoAddress?,
        checkoutCart: DtoCheckoutCartItem?
    ): Boolean {
        // Only card payments are checked; every other payment type returns false without a network
        // call.
        if (payment is DtoCcModel) {
            val addressId = shipping?.id
            // flatten the cart's variants into variant/quantity pairs
            val oldItems = cart.items
                ?.flatMap { it.variants ?: emptyList() }
                ?.map { DtoCartItemQuantity(it.id, it.quantity) }
                ?: emptyList()
            // include the newly added item alongside the existing cart items
            val items = when {
                // union works on a Set, so an entry equal to one already in the cart is kept only
                // once, and order follows first appearance.
                checkoutCart == null -> oldItems
                else -> oldItems.union(
                    DtoCartItemQuantity(
                        cartItemId = checkoutCart.cartItemId,
                        quantity = checkoutCart.addedQuantity
                    ).getAsList()
                )
            }
            // Only the card token is sent, together with the cart items and the address, to ask
            // whether a CVV is needed.
            val calculateCheckoutRequest = DtoCalculateCheckoutRequest(
                shippingAddressId = addressId,
                cartItemQuantities = items,
                paymentMethodToken = payment.token
            )
            val result = ordersAPI.cvvVerification(calculateCheckoutRequest)
            return result.isRequired
        }
        return false
    }

    override suspend fun getCheckout(
        addressId: Int?,
        total: Double,
        payment: PaymentMethod?,
        klarnaSession: KlarnaSession?,
        isGuestCheckoutEnabled: Boolean,
        checkoutCart: DtoCheckoutCartItem?,
        deal: Deal?
    ): DtoCalculateCartCheckout =
        supervisorScope {
            // based on whether or not there is checkout cart, we either use calculateCheckout
            // or getCart.
            // we get the cart in either case.
            // we use the cart to populate the klarna request.
            // we get the payments from the paymentFlow when using calculateCheckout.
            // we get the payments from the calculateCheckout(addressId) to populate the payments stateFlow
            // if klarna throws an exeption, we use the payments from the paymentFlow to populate the payment
            // and klarna session is null

            var updatedKlarnaSession: KlarnaSession? = null
            // paymentFlow stays null when the cart is empty and there is no checkoutCart. In that
            // case the default payment, the shipping address for the CVV check, and the repository
            // sync are all skipped.
            var paymentFlow: DtoCalculateCheckoutResult?
            val cart = when {
                checkoutCart == null -> {
                    val cart = getCart(addressId)
                    // calculateCheckout and Klarna are only called for a non-empty cart. With
                    // cartSize 0 the result has a null paymentFlow and a null klarnaSession.
                    val shouldCheckKlarna = cart.getCartSize() > 0
                    paymentFlow = when {
                        shouldCheckKlarna -> {
                            val calculateCheckoutRequest = DtoCalculateCheckoutRequest(
                                shippingAddressId = addressId
                            )
                            nativeAPI.calculateCheckout(calculateCheckoutRequest).also { result ->
                                updatedKlarnaSession = try {
                                    // With no saved payments, the request is treated as guest
                                    // checkout for Klarna even if the caller passed false.
                                    val isGuest =
                                        isGuestCheckoutEnabled || result.payments.payments.isEmpty()
                                    updateKlarna(
                                        cart = cart,
                                        total = total,
                                        isGuestCheckoutEnabled = isGuest,
                                        isCheckout = false,
                                        klarnaSession = klarnaSession,
                                        shipping = result.shippingAddress
                                    ).klarnaSession
                                } catch (e: Exception) {
                                    // A Klarna failure only clears the session. The cart and
                                    // paymentFlow are still returned so checkout can go on with
                                    // the other payment methods.
                                    null
                                }
                            }
                        }
                        else -> null
                    }
                    cart
                }
                else -> {
                    // Single item checkout prices only the newly added variant with its added
                    // quantity. The existing cart contents are not part of this request.
                    val items = listOf(
                        DtoCartItemQuantity(
                            checkoutCart.cartItemId,
                            checkoutCart.addedQuantity
                        )
                    )
                    val calculateCheckoutRequest =
                        DtoCalculateCheckoutRequest(shippingAddressId = addressId, cartItemQuantities = items)
                    // get checkout response
                    val result = nativeAPI.calculateCheckout(calculateCheckoutRequest)
                    paymentFlow = result
                    result.cart.also { cart ->
                        updatedKlarnaSession = try {
                            val isGuest =
                                isGuestCheckoutEnabled || result.payments.payments.isEmpty()
                            updateKlarna(
                                cart = cart,
                                total = total,
                                isGuestCheckoutEnabled = isGuest,
                                isCheckout = true,
                                klarnaSession = klarnaSession,
                                shipping = result.shippingAddress,
                                checkoutCart = checkoutCart,
                                deal = deal
                            ).klarnaSession
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
            }

            // An explicit payment takes precedence over the server default payment from
            // paymentFlow.
            val currentPayment = payment ?: paymentFlow?.payments?.getDefaultPayment()
            // call checkout to check if cvv is needed.
            val isCvvRequired = checkCvvRequirement(
                payment = currentPayment,
                cart = cart,
                shipping = paymentFlow?.shippingAddress,
                checkoutCart = checkoutCart
            )

            // Address and payment repositories are synced only when a calculateCheckout result
            // exists.
            paymentFlow?.apply {
                //sync the payment and address repositories
                addressRepo.setAddresses(this.addresses)
                paymentRepo.setPayments(this.payments)
            }

            DtoCalculateCartCheckout(
                cart = cart,
                checkout = paymentFlow,
                cartItem = checkoutCart,
                klarnaSession = updatedKlarnaSession,
                requiresCvv = isCvvRequired
            )
        }

    override suspend fun submitOrder(checkout: DtoCheckout): DtoOrderConfirmation =
        coroutineScope {
            // newDefaultAddress is converted with toInt before being sent to the address
            // repository.
            val updatedAddressId = checkout.newDefaultAddress?.toInt()
            val address = updatedAddressId?.let {
                async {
                    addressRepo.setDefaultAddress(updatedAddressId)
                    updatedAddressId
                }
            }
            val payment = checkout.newDefaultPayment?.let { paymentId ->
                async {
                    try {
                        paymentRepo.setDefaultPayment(paymentId)
                        paymentId
                    } catch (ex: HttpException) {
                        Timber.e(ex, "error trying to set default payment $paymentId")
                        null
                    }
                }
            }
            // Both default updates must finish before the order is placed. A failure in
            // setDefaultAddress is not caught, so it cancels the scope and no order is sent. A
            // setDefaultPayment HttpException is logged, the value becomes null, and checkout
            // continues.
            address?.await()
            payment?.await()
            val orderConfirmation = ordersAPI.checkoutOrder(request = checkout)

            //reduce janeCredit
            checkout.payments.firstOrNull { it.paymentMethodType == PaymentType.JANE_CREDIT }
                ?.let { p ->
                    val payments = paymentRepo.getPaymentsFlow().first()
                    // Jane Credit is decreased locally after the order succeeds, and the result is
                    // clamped at zero. Example: a balance of 5.0 with a credit payment of 7.5
                    // becomes 0.0, not -2.5. Only the first JANE_CREDIT entry in checkout.payments
                    // is applied.
                    paymentRepo.setPayments(payments.copy(janeCreditBalance = max(0.0, payments.janeCreditBalance - p.amount.toDouble())))
                }

            // Listeners run in the coroutine that called this method, after checkoutOrder returns.
            // If a listener throws, orderConfirmation is not returned to the caller even though
            // the order was already placed.
            dealPurchasedListeners.forEach {
                it.invoke(orderConfirmation)
            }
            orderConfirmation
        }
}
