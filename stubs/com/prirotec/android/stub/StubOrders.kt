/*
 * Backend stand-in (see StubBackend.kt): carts, checkout pricing, orders, cancellations and refunds,
 * rewards points and the sandbox widget's sales dashboard.
 */
package com.prirotec.android.stub

import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.data.USState
import com.prirotec.android.api.services.dto.CartAddOn
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoCalculateCheckoutRequest
import com.prirotec.android.api.services.dto.DtoCalculateCheckoutResponse
import com.prirotec.android.api.services.dto.DtoCalculateCheckoutResult
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.api.services.dto.DtoCartQuantity
import com.prirotec.android.api.services.dto.DtoCheckout
import com.prirotec.android.api.services.dto.DtoCheckoutCartItem
import com.prirotec.android.api.services.dto.DtoCvvVerification
import com.prirotec.android.api.services.dto.DtoGiftCardInfo
import com.prirotec.android.api.services.dto.DtoLegacyAddress
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoOrderConfirmation
import com.prirotec.android.api.services.dto.DtoOrderDealAnalytics
import com.prirotec.android.api.services.dto.DtoOrderPaymentMethod
import com.prirotec.android.api.services.dto.DtoOrderShippingAddress
import com.prirotec.android.api.services.dto.DtoPointsEarned
import com.prirotec.android.api.services.dto.DtoRefunds
import com.prirotec.android.api.services.dto.DtoRewardsCustomerDetails
import com.prirotec.android.api.services.dto.DtoRewardsCustomerResponse
import com.prirotec.android.api.services.dto.DtoRewardsHistoryItem
import com.prirotec.android.api.services.dto.DtoRewardsRedeemRequest
import com.prirotec.android.api.services.dto.DtoRewardsRedeemResponse
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.api.services.dto.DtoSocial
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.api.services.dto.DtoSubOrderDeal
import com.prirotec.android.api.services.dto.DtoSubOrderItem
import com.prirotec.android.api.services.dto.DtoSubOrderOption
import com.prirotec.android.api.services.dto.DtoVariant
import com.prirotec.android.api.services.dto.DtoVipTierRequirements
import com.prirotec.android.api.services.enums.CartAddOnType
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.services.enums.HistoryItemType
import com.prirotec.android.api.services.enums.InformationFlags
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import kotlin.math.floor

class StubOrder(val id: Long, val created: Instant, val shipping: DtoLegacyAddress?, val suborders: List<StubSuborder>, val payments: List<OrderPayment>) {
    var creditRefunded = 0.0
    var paymentRefunded = 0.0
    val creditUsed: Double get() = payments.filter { it.type == PaymentType.JANE_CREDIT }.sumOf { it.amount }
}

class OrderPayment(val type: PaymentType, val amount: Double, val holder: String? = null, val cardType: String? = null, val lastFour: String? = null)

class StubSuborder(val id: Long, val sellerId: Long, val taxRate: Double, val items: List<OrderItem>, val shipping: Double)

class OrderItem(val id: Long, val deal: StubDeal, val variantId: Long?, val options: List<DtoSelectedOption>, val name: String, val unitPrice: Double, val quantity: Int) {
    var cancelled = 0
    var reason: String? = null
    val taxable: Boolean get() = deal.shipsPhysically && !deal.isGiftCard
}

object StubOrders {

    // region pricing

    class Priced(val subtotal: Double, val shipping: Double, val tax: Double, val requireShipping: Boolean, val giftCards: Boolean, val fee: Double) {
        val grand = (subtotal + shipping + tax + fee).round2()
        /** The service fee as the cart's add-on, none when the data file sets no serviceFee. */
        val addOns = if (fee > 0) listOf(CartAddOn(CartAddOnType.SERVICE_FEE, fee, grandTotal = fee)) else null
    }

    fun taxRate(store: StubStore, address: DtoLegacyAddress?): Double {
        address ?: return 0.0
        val state = USState.values().firstOrNull { it.id == address.stateProvinceId }?.abbreviation
        return (store.taxRates[state] as? Number)?.toDouble() ?: store.number("defaultTaxRate", 0.0)
    }

    /** Subtotal with option surcharges, shipping per deal (first item, then each additional), the state's tax and the data file's service fee. */
    fun price(store: StubStore, lines: List<Pair<CartLine, Int>>, address: DtoLegacyAddress?): Priced {
        val deals = lines.map { (line, qty) -> Triple(store.deal(line.dealId), line, qty) }
        val subtotal = deals.sumOf { (deal, line, qty) -> deal.unitPrice(line.options) * qty }
        val taxable = deals.filter { (deal) -> deal.shipsPhysically && !deal.isGiftCard }.sumOf { (deal, line, qty) -> deal.unitPrice(line.options) * qty }
        val shipping = deals.groupBy { it.first }.entries.sumOf { (deal, group) -> deal.shipping(group.sumOf { it.third }) }
        return Priced(
            subtotal.round2(), shipping.round2(), (taxable * taxRate(store, address)).round2(),
            requireShipping = deals.any { it.first.shipsPhysically }, giftCards = deals.any { it.first.isGiftCard },
            fee = if (deals.isEmpty()) 0.0 else store.number("serviceFee", 0.0),
        )
    }

    private fun addressFor(user: StubUser, id: Int?): DtoLegacyAddress? =
        if (id != null) StubAccounts.address(user, id) else user.addresses.firstOrNull { it.id == user.defaultAddressId }

    private fun flag(store: StubStore, deal: StubDeal, line: CartLine): InformationFlags {
        val remaining = deal.variantRemaining(line.variantId)
        return when {
            deal.status(store.now()) != DealStatus.LIVE -> InformationFlags.DEAL_EXPIRED
            remaining != null && remaining < line.quantity -> InformationFlags.OUT_OF_STOCK
            remaining != null && remaining <= 3 -> InformationFlags.LOW_ON_STOCK
            else -> InformationFlags.NONE
        }
    }

    private fun optionText(deal: StubDeal, options: List<DtoSelectedOption>) = options.mapNotNull { sel ->
        val trait = deal.dto.traits?.firstOrNull { it.id == sel.optionId }
        trait?.options?.firstOrNull { it.id == sel.valueId }?.valueText ?: sel.valueText
    }.joinToString(" / ")

    private fun optionValue(deal: StubDeal, options: List<DtoSelectedOption>, traitName: String): DtoSelectedOption? {
        val trait = deal.dto.traits?.firstOrNull { it.name == traitName } ?: return null
        return options.firstOrNull { it.optionId == trait.id }
    }

    fun cartDto(store: StubStore, user: StubUser, address: DtoLegacyAddress?): DtoCart {
        val priced = price(store, user.cart.map { it to it.quantity }, address)
        // a deal's lines make one item, but each gift card line (its own recipient and amount) is an item of its own
        val items = user.cart.groupBy { line -> line.dealId to line.id.takeIf { store.deal(line.dealId).isGiftCard } }.map { (key, lines) ->
            val dealId = key.first
            val deal = store.deal(dealId)
            val quantity = lines.sumOf { it.quantity }
            val total = lines.sumOf { deal.unitPrice(it.options) * it.quantity }.round2()
            val options = lines.first().options
            DtoCartItem(
                dealId = dealId, productId = deal.dto.productId, name = deal.dto.title, quantity = quantity,
                unitPrice = deal.unitPrice(options), adjustedPrice = (total / quantity).round2(), shippingPrice = deal.shipping(quantity),
                productTotal = total, thumbnailUrl = deal.dto.mainImageUrl, averageShipTime = deal.dto.averageShipTime,
                shipsByDate = deal.dto.shipsByDate, isDeliveredElectronically = deal.dto.isDeliveredElectronically,
                sellerName = deal.dto.sellerName, isGiftCard = deal.isGiftCard,
                giftCardItemInfo = if (!deal.isGiftCard) null else DtoGiftCardInfo(
                    amountValueId = optionValue(deal, options, "Amount")?.valueId,
                    deliveryDateString = optionValue(deal, options, "Delivery Date")?.valueText,
                    designValueId = optionValue(deal, options, "Design")?.valueId,
                    message = optionValue(deal, options, "Message")?.valueText,
                    recipientEmail = optionValue(deal, options, "Recipient Email")?.valueText,
                    recipientName = optionValue(deal, options, "Recipient Name")?.valueText,
                    senderName = user.firstName,
                ),
                dealEndDate = deal.end,
                variants = lines.map { line ->
                    DtoVariant(
                        id = line.id, productVariantId = line.variantId ?: 0, name = optionText(deal, line.options),
                        quantity = line.quantity, optionCount = line.options.size,
                        inventoryCount = deal.variantRemaining(line.variantId) ?: 999, informationFlags = flag(store, deal, line),
                    )
                },
            )
        }
        return DtoCart(
            subTotal = priced.subtotal, taxAmount = priced.tax, shippingTotal = priced.shipping, grandTotal = priced.grand,
            requireShippingAddress = priced.requireShipping, allowJaneCredit = !priced.giftCards, items = items,
            appliedAddOns = priced.addOns,
        )
    }

    private fun checkoutResult(call: StubCall, user: StubUser, lines: List<Pair<CartLine, Int>>, addressId: Int?): DtoCalculateCheckoutResult {
        val address = addressFor(user, addressId)
        val priced = price(call.store, lines, address)
        val payments = StubPayments.paymentsDto(call.store, user)
        return DtoCalculateCheckoutResult(
            subtotal = priced.subtotal, taxTotal = priced.tax, shippingTotal = priced.shipping, grandTotal = priced.grand,
            requireShippingAddress = priced.requireShipping, allowJaneCredit = !priced.giftCards,
            shippingAddressId = address?.id,
            shippingAddresses = user.addresses.map { DtoAddress(it).copy(isDefault = it.id == user.defaultAddressId) },
            defaultPaymentMethodToken = user.defaultPaymentToken, creditCards = payments.creditCards,
            payPalAccounts = payments.payPalAccounts, venmoAccounts = payments.venmoAccounts,
            janeCreditBalance = payments.janeCreditBalance, clientToken = call.store.gateway.clientToken(user),
            appliedAddOns = priced.addOns,
        )
    }

    // endregion

    // region cart

    fun cart(call: StubCall): StubReply {
        val user = call.user(allowGuest = true)
        return StubReply.json(cartDto(call.store, user, addressFor(user, call.qInt("shippingAddressId"))))
    }

    fun addToCart(call: StubCall): StubReply {
        val user = call.user(allowGuest = true)
        add(call.store, user, call.body(DtoAddToCart::class.java))
        return StubReply.json(cartDto(call.store, user, addressFor(user, call.qInt("shippingAddressId"))))
    }

    /** Checks the choice against the deal's options and stock and adds it, to a line with the same choice if there is one. */
    private fun add(store: StubStore, user: StubUser, request: DtoAddToCart): CartLine {
        val deal = store.deal(request.dealId)
        if (request.quantity < 1) throw StubError(400, "Quantity must be at least 1.")
        val (variantId, options) = choice(store, deal, request.options)
        val line = user.cart.firstOrNull { it.dealId == deal.dto.dealId && it.variantId == variantId && it.options == options }
        checkStock(deal, variantId, (line?.quantity ?: 0) + request.quantity)
        return line?.apply { quantity += request.quantity }
            ?: CartLine(store.nextId(), deal.dto.dealId, variantId, options, request.quantity).also { user.cart.add(it) }
    }

    private fun choice(store: StubStore, deal: StubDeal, selected: List<DtoSelectedOption>): Pair<Long?, List<DtoSelectedOption>> {
        when (deal.status(store.now())) {
            DealStatus.UPCOMING -> throw StubError(400, "${deal.dto.title} isn't available yet.")
            DealStatus.LIVE -> Unit
            else -> throw StubError(400, "${deal.dto.title} is no longer available.")
        }
        val options = deal.dto.traits.orEmpty().mapNotNull { trait ->
            val sel = selected.firstOrNull { it.optionId == trait.id }
            if (trait.isList) {
                val value = trait.options?.firstOrNull { it.id == sel?.valueId }
                if (value == null && trait.isOptional != true) throw StubError(400, "Please choose a ${trait.name}.")
                value?.let { DtoSelectedOption(trait.id, it.id, it.valueText) }
            } else {
                val text = sel?.valueText?.trim().orEmpty()
                if (text.isEmpty() && trait.isOptional != true) throw StubError(400, "Please enter ${trait.name}.")
                if (trait.maxLength != null && text.length > trait.maxLength) throw StubError(400, "${trait.name} can be at most ${trait.maxLength} characters.")
                text.takeIf { it.isNotEmpty() }?.let { DtoSelectedOption(trait.id, null, it) }
            }
        }
        val variants = deal.dto.variants.orEmpty()
        if (variants.isEmpty()) return null to options
        val variant = variants.firstOrNull { v -> v.optionValues.all { ov -> options.any { it.optionId == ov.productOptionId && it.valueId == ov.productOptionValueId } } }
            ?: throw StubError(400, "This option is not available.")
        return variant.productVariantId to options
    }

    private fun checkStock(deal: StubDeal, variantId: Long?, quantity: Int) {
        val remaining = deal.variantRemaining(variantId) ?: return
        if (remaining == 0) throw StubError(400, "${deal.dto.title} is sold out.")
        if (quantity > remaining) throw StubError(400, "Only $remaining left of ${deal.dto.title}.")
    }

    private fun line(user: StubUser, id: Long?) = user.cart.firstOrNull { it.id == id } ?: throw StubError(404, "Item is not in your bag")

    /** PATCH takes either a new quantity or a new choice of options (DtoAddToCart) for the line. */
    fun updateCartLine(call: StubCall): StubReply {
        val user = call.user(allowGuest = true)
        val line = line(user, call.param("id").toLongOrNull())
        val deal = call.store.deal(line.dealId)
        if (call.bodyMap().containsKey("dealId")) {
            val request = call.body(DtoAddToCart::class.java)
            val (variantId, options) = choice(call.store, deal, request.options)
            checkStock(deal, variantId, request.quantity)
            user.cart[user.cart.indexOf(line)] = CartLine(line.id, line.dealId, variantId, options, request.quantity)
        } else {
            val quantity = call.body(DtoCartQuantity::class.java).quantity
            if (quantity <= 0) user.cart.remove(line) else {
                checkStock(deal, line.variantId, quantity)
                line.quantity = quantity
            }
        }
        return StubReply.json(cartDto(call.store, user, addressFor(user, call.qInt("shippingAddressId"))))
    }

    fun deleteCartLine(call: StubCall): StubReply {
        val user = call.user(allowGuest = true)
        user.cart.remove(line(user, call.param("id").toLongOrNull()))
        return StubReply.json(cartDto(call.store, user, addressFor(user, call.qInt("shippingAddressId"))))
    }

    /** Buy now: adds the choice to the bag and prices just the added quantity. */
    fun addAndCalculate(call: StubCall): StubReply {
        val user = call.user(allowGuest = true)
        val request = call.body(DtoAddToCart::class.java)
        val line = add(call.store, user, request)
        val deal = call.store.deal(line.dealId)
        return StubReply.json(DtoCalculateCheckoutResponse(
            calculateCheckoutResult = checkoutResult(call, user, listOf(line to request.quantity), null),
            addCartItemResult = DtoCheckoutCartItem(line.id, deal.dto.title, request.quantity, line.quantity),
        ))
    }

    /** The chosen lines (cartItemQuantities) or the whole bag. */
    private fun lines(user: StubUser, quantities: Collection<Pair<Long, Int>>?): List<Pair<CartLine, Int>> {
        if (quantities.isNullOrEmpty()) return user.cart.map { it to it.quantity }
        return quantities.map { (id, qty) ->
            val line = line(user, id)
            if (qty < 1 || qty > line.quantity) throw StubError(400, "Quantity must be between 1 and ${line.quantity}.")
            line to qty
        }
    }

    fun calculate(call: StubCall): StubReply {
        val user = call.user(allowGuest = true)
        val request = call.body(DtoCalculateCheckoutRequest::class.java)
        val lines = lines(user, request.cartItemQuantities?.map { it.cartItemId to it.quantity })
        return StubReply.json(checkoutResult(call, user, lines, request.shippingAddressId))
    }

    /** A saved card asks for its security code the first time it pays an order over the data file's cvvRequiredOver. */
    private fun cvvRequired(store: StubStore, user: StubUser, token: String?, total: Double): Boolean {
        val card = user.cards.firstOrNull { it.token == token } ?: return false
        val used = user.orders.any { o -> o.payments.any { it.type == PaymentType.CREDIT_CARD && it.lastFour == card.lastFour && it.cardType == card.cardType } }
        return !used && total >= store.number("cvvRequiredOver", 200.0)
    }

    fun cvvVerification(call: StubCall): StubReply {
        val user = call.user()
        val request = call.body(DtoCalculateCheckoutRequest::class.java)
        if (request.paymentMethodToken != null && user.cards.none { it.token == request.paymentMethodToken }) throw StubError(404, "Card not found")
        val lines = lines(user, request.cartItemQuantities?.map { it.cartItemId to it.quantity })
        val total = price(call.store, lines, addressFor(user, request.shippingAddressId)).grand
        return StubReply.json(DtoCvvVerification(isRequired = cvvRequired(call.store, user, request.paymentMethodToken, total)))
    }

    // endregion

    // region checkout and orders

    fun checkout(call: StubCall): StubReply {
        val user = call.user()
        val store = call.store
        val request = call.body(DtoCheckout::class.java)
        val lines = lines(user, request.cartItemQuantities.map { it.cartItemId to it.quantity })
        if (lines.isEmpty()) throw StubError(400, "Your bag is empty.")
        lines.forEach { (line, qty) ->
            val deal = store.deal(line.dealId)
            if (deal.status(call.now) != DealStatus.LIVE) throw StubError(400, "${deal.dto.title} is no longer available.")
            checkStock(deal, line.variantId, qty)
        }
        val address = request.shippingAddressId?.let { id -> user.addresses.firstOrNull { it.id == id } ?: throw StubError(400, "Please choose one of your addresses.") }
        val priced = price(store, lines, address)
        if (priced.requireShipping && address == null) throw StubError(400, "Please add a shipping address.")
        val payments = takePayments(store, user, request, priced)

        val order = StubOrder(store.nextId(), call.now, address, lines.groupBy { store.deal(it.first.dealId).dto.sellerAccountId }.map { (sellerId, group) ->
            StubSuborder(store.nextId(), sellerId, taxRate(store, address), group.map { (line, qty) ->
                val deal = store.deal(line.dealId)
                OrderItem(store.nextId(), deal, line.variantId, line.options, deal.dto.title, deal.unitPrice(line.options), qty)
            }, group.groupBy { it.first.dealId }.entries.sumOf { (dealId, g) -> store.deal(dealId).shipping(g.sumOf { it.second }) }.round2())
        }, payments)
        user.orders.add(0, order)
        lines.forEach { (line, qty) ->
            val deal = store.deal(line.dealId)
            deal.sold += qty
            line.variantId?.let { deal.soldByVariant[it] = (deal.soldByVariant[it] ?: 0) + qty }
            line.quantity -= qty
        }
        user.cart.removeAll { it.quantity <= 0 }
        payments.firstOrNull { it.type == PaymentType.JANE_CREDIT }?.let {
            StubPayments.spendCredit(store, user, it.amount, "Order #${order.id}", lines.sumOf { l -> l.second })
        }
        // points on the items' subtotal, the amount the app's order confirmation asks about
        points(store, user, floor(priced.subtotal * store.number("pointsPerDollar", 1.0)).toLong(), "Purchase", "Order #${order.id}")
        deliverGiftCards(store, user, order)

        val dto = orderDto(store, order)
        val items = order.suborders.flatMap { s -> s.items.map { s to it } }
        return StubReply.json(DtoOrderConfirmation(
            orderId = order.id,
            shareData = DtoSocial(shareUrl = items.first().second.deal.dto.url ?: StubBackend.BASE_URL, shareTitle = "I just got ${items.first().second.name}!"),
            isFirstOrder = user.orders.size == 1,
            orderItemsAnalytics = items.map { (s, item) ->
                DtoOrderDealAnalytics(
                    dealId = item.deal.dto.dealId, quantity = item.quantity, productId = item.deal.dto.productId, title = item.name,
                    imageUrl = item.deal.dto.mainImageUrl, sellerName = item.deal.dto.sellerName, unitPrice = item.unitPrice.toString(),
                    adjustedPrice = (item.unitPrice * item.quantity).round2().toString(), suborderId = s.id,
                    sku = item.variantId?.toString(), categoryName = item.deal.dto.categoryCodes?.firstOrNull(),
                )
            },
            order = dto,
        ))
    }

    /** The payments must cover the total exactly, each with a method of this account (or a one-time nonce). */
    private fun takePayments(store: StubStore, user: StubUser, request: DtoCheckout, priced: Priced): List<OrderPayment> {
        if (request.payments.isEmpty()) throw StubError(400, "Please choose a payment method.")
        val sum = request.payments.sumOf { it.amount.toDouble() }
        if (kotlin.math.abs(sum - priced.grand) > 0.005) throw StubError(400, "The payments (${sum.round2()}) don't match the order total (${priced.grand}).")
        val gateway = store.gateway
        return request.payments.map { p ->
            val amount = p.amount.toDouble().round2()
            if (amount <= 0) throw StubError(400, "Payment amounts must be positive.")
            when (p.paymentMethodType) {
                PaymentType.JANE_CREDIT -> {
                    if (priced.giftCards) throw StubError(400, "Store credit can't buy gift cards.")
                    if (amount > user.creditBalance(store.now()) + 0.005) throw StubError(400, "You don't have enough store credit.")
                    OrderPayment(PaymentType.JANE_CREDIT, amount)
                }
                PaymentType.CREDIT_CARD -> {
                    val card = user.cards.firstOrNull { it.token == p.creditCard?.token }
                    if (card == null) {
                        val details = gateway.take(p.creditCard?.nonce, "card")
                        OrderPayment(PaymentType.CREDIT_CARD, amount, details["cardholderName"] as String?, details["cardType"] as String?, details["lastFour"] as String?)
                    } else {
                        if (cvvRequired(store, user, card.token, priced.grand)) {
                            if (p.creditCard?.nonce == null) throw StubError(400, "Please enter your card's security code.")
                            gateway.take(p.creditCard?.nonce, "cvv")
                        }
                        OrderPayment(PaymentType.CREDIT_CARD, amount, card.cardholderName, card.cardType, card.lastFour)
                    }
                }
                PaymentType.PAY_PAL -> {
                    val token = p.payPalAccount?.token
                    if (user.payPalAccounts.none { it.token == token }) gateway.take(p.payPalAccount?.nonce, "paypal")
                    OrderPayment(PaymentType.PAY_PAL, amount)
                }
                PaymentType.VENMO -> {
                    val token = p.venmoAccount?.token
                    if (user.venmoAccounts.none { it.token == token }) gateway.take(p.venmoAccount?.nonce, "venmo")
                    OrderPayment(PaymentType.VENMO, amount)
                }
                PaymentType.GOOGLE_PAY -> {
                    gateway.take(p.googlePayAccount?.nonce, "googlepay")
                    OrderPayment(PaymentType.GOOGLE_PAY, amount)
                }
                PaymentType.KLARNA -> {
                    gateway.takeKlarna(p.klarna?.sessionId, p.klarna?.authorizationToken, amount)
                    OrderPayment(PaymentType.KLARNA, amount)
                }
                null -> throw StubError(400, "Unknown payment method.")
            }
        }
    }

    /** A gift card's amount becomes store credit of the account with the recipient's email, now or when it signs up. */
    private fun deliverGiftCards(store: StubStore, buyer: StubUser, order: StubOrder) {
        order.suborders.flatMap { it.items }.filter { it.deal.isGiftCard }.forEach { item ->
            val email = optionValue(item.deal, item.options, "Recipient Email")?.valueText ?: buyer.email ?: return@forEach
            val amount = item.unitPrice * item.quantity
            store.userByEmail(email)?.let { StubPayments.addCredit(store, it, amount, "Gift card from ${buyer.firstName ?: buyer.email}", HistoryItemType.TYPE_GIFT) }
                ?: store.pendingGifts.add(email to amount)
        }
    }

    private fun statusOf(items: List<OrderItem>) = when {
        items.all { it.cancelled == it.quantity } -> "Cancelled"
        items.any { it.cancelled > 0 } -> "PartiallyCancelled"
        else -> "Processing"
    }

    private fun paymentDto(p: OrderPayment) = DtoOrderPaymentMethod(
        amount = p.amount, cardholderName = p.holder, cardType = p.cardType, lastFour = p.lastFour,
        paymentMethodType = when (p.type) {
            PaymentType.CREDIT_CARD -> "CreditCard"
            PaymentType.PAY_PAL -> "PayPal"
            PaymentType.VENMO -> "Venmo"
            PaymentType.GOOGLE_PAY -> "GooglePay"
            PaymentType.KLARNA -> "Klarna"
            PaymentType.JANE_CREDIT -> "JaneCredit"
        },
    )

    /** Totals as ordered and as they stand after cancellations; store credit is shared out by each suborder's total. */
    fun orderDto(store: StubStore, order: StubOrder): DtoOrder {
        class Sums(val sub: Double, val ship: Double, val tax: Double) { val grand = (sub + ship + tax).round2() }
        fun sums(s: StubSuborder, effective: Boolean): Sums {
            val qty = { i: OrderItem -> if (effective) i.quantity - i.cancelled else i.quantity }
            val sub = s.items.sumOf { it.unitPrice * qty(it) }.round2()
            val tax = (s.items.filter { it.taxable }.sumOf { it.unitPrice * qty(it) } * s.taxRate).round2()
            val ship = if (effective && s.items.all { it.cancelled == it.quantity }) 0.0 else s.shipping
            return Sums(sub, ship, tax)
        }
        val grand = order.suborders.sumOf { sums(it, false).grand }.round2()
        val effGrand = order.suborders.sumOf { sums(it, true).grand }.round2()
        val credit = order.creditUsed
        val effCredit = (credit - order.creditRefunded).round2()
        val suborders = order.suborders.map { s ->
            val all = sums(s, false)
            val eff = sums(s, true)
            val creditShare = if (grand > 0) (credit * all.grand / grand).round2() else 0.0
            val effCreditShare = if (effGrand > 0) (effCredit * eff.grand / effGrand).round2() else 0.0
            val deal = s.items.first().deal
            val physical = s.items.any { it.deal.shipsPhysically }
            val open = s.items.any { it.cancelled < it.quantity }
            val status = statusOf(s.items)
            DtoSubOrder(
                suborderId = s.id, subtotal = all.sub, effectiveSubtotal = eff.sub, shippingTotal = all.ship, effectiveShippingTotal = eff.ship,
                taxTotal = all.tax, effectiveTaxTotal = eff.tax, grandTotal = all.grand, effectiveGrandTotal = eff.grand,
                refundedTotal = (all.grand - eff.grand).round2(), janeCreditAdjustment = creditShare, effectiveJaneCreditAdjustment = effCreditShare,
                paidTotal = (all.grand - creditShare).round2(), effectivePaidTotal = (eff.grand - effCreditShare).round2(),
                refundStatus = when (status) { "Cancelled" -> "Completed"; "PartiallyCancelled" -> "Partial"; else -> null },
                sellerAccountId = s.sellerId, sellerCompanyName = store.seller(s.sellerId)?.companyName,
                isGiftCard = s.items.all { it.deal.isGiftCard }, isDeliveredElectronically = !physical,
                shippingStatus = if (physical) "Processing" else "Delivered", suborderStatus = status,
                shipsByDate = deal.dto.shipsByDate, estimatedDeliveryDate = deal.dto.shipsByDate?.plus(5, ChronoUnit.DAYS),
                deliveredDate = if (physical) null else order.created, averageShipTime = deal.dto.averageShipTime,
                isReviewable = open, canCancel = open && physical,
                payments = order.payments.map(::paymentDto),
                items = s.items.map { i ->
                    DtoSubOrderItem(
                        itemId = i.id, dealId = i.deal.dto.dealId, thumbnailUrl = i.deal.dto.mainImageUrl, productName = i.name,
                        quantity = i.quantity, effectiveQuantity = i.quantity - i.cancelled, unitPrice = i.unitPrice,
                        adjustedPrice = (i.unitPrice * i.quantity).round2(), effectiveAdjustedPrice = (i.unitPrice * (i.quantity - i.cancelled)).round2(),
                        refundReasonDescription = i.reason, isGiftCard = i.deal.isGiftCard, segmentingAttributes = i.deal.dto.segmentingAttributes,
                        options = i.options.map { sel ->
                            val trait = i.deal.dto.traits?.firstOrNull { it.id == sel.optionId }
                            DtoSubOrderOption(trait?.name, trait?.options?.firstOrNull { it.id == sel.valueId }?.valueText ?: sel.valueText)
                        },
                        deal = DtoSubOrderDeal(i.deal.dto.categoryCodes),
                    )
                },
            )
        }
        val a = order.shipping
        return DtoOrder(
            orderId = order.id, createdDate = order.created, grandTotal = grand, effectiveGrandTotal = effGrand,
            refundedTotal = (grand - effGrand).round2(), subordersGrandTotal = grand, janeCreditAdjustment = credit,
            effectiveJaneCreditAdjustment = effCredit, paidTotal = (grand - credit).round2(),
            effectivePaidTotal = (grand - credit - order.paymentRefunded).round2(),
            shippingAddress = a?.let {
                DtoOrderShippingAddress(it.id ?: 0, order.id.toInt(), it.firstName, it.lastName, it.address1, it.address2, it.city, it.state, it.postalCode)
            },
            paymentMethod = (order.payments.firstOrNull { it.type != PaymentType.JANE_CREDIT } ?: order.payments.first()).let(::paymentDto),
            suborders = suborders,
        )
    }

    fun orders(call: StubCall): StubReply {
        val user = call.user()
        val skip = maxOf(call.qInt("skip") ?: 0, 0)
        val take = maxOf(call.qInt("take") ?: 20, 0)
        val page = user.orders.drop(skip).take(take).map { orderDto(call.store, it) }
        return StubReply.list(page, DtoOrder::class.java, headers = mapOf("X-Total-Count" to user.orders.size.toString()))
    }

    fun order(call: StubCall): StubReply {
        val id = call.param("id").toLongOrNull()
        val order = call.user().orders.firstOrNull { it.id == id } ?: throw StubError(404, "Order not found")
        return StubReply.json(orderDto(call.store, order))
    }

    fun orderBySuborder(call: StubCall): StubReply {
        val id = call.param("id").toLongOrNull()
        val order = call.user().orders.firstOrNull { o -> o.suborders.any { it.id == id } } ?: throw StubError(404, "Order not found")
        return StubReply.json(orderDto(call.store, order))
    }

    /** Cancels quantities of items not yet shipped; the money goes back to store credit first (as far as it paid), then to the payment. */
    fun refund(call: StubCall): StubReply {
        val user = call.user()
        val store = call.store
        val request = call.body(DtoRefunds::class.java)
        if (request.refundItems.isEmpty()) throw StubError(400, "Choose the items to cancel.")
        val order = user.orders.firstOrNull { o -> o.suborders.any { s -> s.items.any { it.id == request.refundItems.first().orderItemId } } }
            ?: throw StubError(404, "Order not found")
        val items = order.suborders.flatMap { it.items }
        val changes = request.refundItems.map { r ->
            val item = items.firstOrNull { it.id == r.orderItemId } ?: throw StubError(400, "Item ${r.orderItemId} is not in this order.")
            if (!item.deal.shipsPhysically) throw StubError(400, "${item.name} can't be cancelled.")
            if (r.quantity < 1 || r.quantity > item.quantity - item.cancelled) throw StubError(400, "Only ${item.quantity - item.cancelled} of ${item.name} can be cancelled.")
            item to r.quantity
        }
        val before = orderDto(store, order).effectiveGrandTotal
        changes.forEach { (item, qty) ->
            item.cancelled += qty
            item.reason = request.customerRefundReason ?: request.refundReasonText
            item.deal.sold -= qty
            item.variantId?.let { item.deal.soldByVariant[it] = (item.deal.soldByVariant[it] ?: qty) - qty }
        }
        val refund = (before - orderDto(store, order).effectiveGrandTotal).round2()
        val toCredit = minOf(refund, order.creditUsed - order.creditRefunded).round2()
        if (toCredit > 0) {
            order.creditRefunded += toCredit
            StubPayments.addCredit(store, user, toCredit, "Refund for order #${order.id}", HistoryItemType.TYPE_REFUND)
        }
        order.paymentRefunded = (order.paymentRefunded + refund - toCredit).round2()
        points(store, user, -minOf(floor(refund * store.number("pointsPerDollar", 1.0)).toLong(), user.pointsBalance), "Refund", "Order #${order.id}")
        return StubReply.json(orderDto(store, order))
    }

    // endregion

    // region rewards

    private fun points(store: StubStore, user: StubUser, points: Long, action: String, name: String) {
        if (points == 0L) return
        user.pointsHistory.add(0, DtoRewardsHistoryItem(store.now(), store.now(), action, points, "Approved", name))
    }

    fun loyaltyDetails(call: StubCall): StubReply {
        val user = call.user()
        val store = call.store
        val spendCents = user.orders.sumOf { orderDto(store, it).effectiveGrandTotal * 100 }.toLong()
        val tier = store.vipTiers.lastOrNull { it.entryThreshold.amountSpentCents <= spendCents }
        val next = store.vipTiers.firstOrNull { it.entryThreshold.amountSpentCents > spendCents }
        return StubReply.json(DtoRewardsCustomerResponse(
            customerDetails = DtoRewardsCustomerDetails(
                email = user.email, totalSpendCents = spendCents,
                totalPurchases = user.orders.count { o -> o.suborders.any { s -> s.items.any { it.cancelled < it.quantity } } },
                perksRedeemed = user.pointsHistory.count { it.action == "Redeemed" }, lastPurchaseAt = user.orders.firstOrNull()?.created,
                pointsEarned = user.pointsHistory.filter { it.points > 0 }.sumOf { it.points }, pointsBalance = user.pointsBalance,
                firstName = user.firstName, lastName = user.lastName, optIn = true, optedInAt = user.created,
                vipTierName = tier?.name, vipTierEntryDate = tier?.let { user.created }, historyItems = user.pointsHistory,
                vipTierUpgradeRequirements = next?.let { DtoVipTierRequirements(it.entryThreshold.amountSpentCents - spendCents) },
            ),
            vipTiers = store.vipTiers, redemptionOptions = store.redeemOptions, campaigns = store.campaigns,
        ))
    }

    fun pointsEarned(call: StubCall): StubReply {
        val user = call.user()
        val amount = call.q("amount")?.toDoubleOrNull() ?: user.orders.firstOrNull()?.let { o -> orderDto(call.store, o).suborders.orEmpty().sumOf { it.subtotal } } ?: 0.0
        return StubReply.json(DtoPointsEarned(floor(amount * call.store.number("pointsPerDollar", 1.0)).toInt()))
    }

    /** Turns as many whole credit dollars as the balance allows into store credit (the convert screen's rule). */
    fun redeemPoints(call: StubCall): StubReply {
        val user = call.user()
        val store = call.store
        val email = call.body(DtoRewardsRedeemRequest::class.java).email
        if (email != null && !email.equals(user.email, true)) throw StubError(400, "Points can only be redeemed for your own account.")
        val cost = store.map("rewards")["pointsPerCreditDollar"].let { (it as? Number)?.toLong() ?: 100L }
        val credit = if (cost > 0) user.pointsBalance / cost else 0
        if (credit == 0L) throw StubError(400, "You need at least $cost points to redeem.")
        points(store, user, -credit * cost, "Redeemed", "$$credit store credit")
        StubPayments.addCredit(store, user, credit.toDouble(), "Rewards: $$credit store credit", HistoryItemType.TYPE_MANUAL_CREDIT)
        return StubReply.json(DtoRewardsRedeemResponse(pointsRedeemed = credit * cost, creditAmount = credit))
    }

    // endregion

    /** Staff dashboard: the day's sales per hour, the best-selling deals and revenue gauges. */
    fun sandbox(call: StubCall): StubReply {
        val user = call.user()
        if (!user.role.contains("employee")) throw StubError(403, "The sandbox is for staff accounts.")
        val store = call.store
        val date = call.q("date")?.let { LocalDate.parse(it) } ?: LocalDate.now(ZoneOffset.UTC)
        val maxDeals = call.qInt("maxDeals") ?: 8
        val sales = store.users.values.flatMap { it.orders }.flatMap { o ->
            o.suborders.flatMap { s -> s.items.map { Triple(o.created, it, it.unitPrice * (it.quantity - it.cancelled)) } }
        }
        fun revenue(filter: (Instant) -> Boolean) = sales.filter { filter(it.first) }.sumOf { it.third }.round2().toFloat()
        val day = { t: Instant -> t.atOffset(ZoneOffset.UTC).toLocalDate() == date }
        val dayValue = revenue(day)
        val potential = store.deals.values.sumOf { d -> d.dto.price * (d.dto.quantity ?: 0) }.toFloat()
        val hoursSoFar = if (date == LocalDate.now(ZoneOffset.UTC)) maxOf(Instant.now().atOffset(ZoneOffset.UTC).hour + 1, 1) else 24
        fun gauge(value: Float, projected: Float) = mapOf("value" to value, "projected" to projected, "low" to 0f, "high" to maxOf(potential, projected))
        val deals = store.deals.values.filter { it.status(call.now) == DealStatus.LIVE }
            .map { d -> d to sales.filter { it.second.deal == d } }
            .sortedByDescending { (_, s) -> s.sumOf { it.third } }
            .take(maxDeals)
            .map { (d, s) ->
                mapOf(
                    "dealId" to d.dto.dealId, "title" to d.dto.title, "imageUrl" to d.dto.mainImageUrl, "viewUrl" to d.dto.url,
                    "sellerName" to d.dto.sellerName, "likeCount" to d.likes,
                    "rating" to (StubCatalog.metrics(store.reviews.filter { it.productId == d.dto.productId })["averageRating"] as Double).let { Math.round(it).toInt() },
                    "quantityTotal" to (d.dto.quantity ?: 0), "quantityRemaining" to (d.remaining() ?: 0), "isSoldOut" to d.soldOut,
                    "revenueMax" to (d.dto.price * (d.dto.quantity ?: 0)).round2(), "revenueRemaining" to (d.dto.price * (d.remaining() ?: 0)).round2(),
                    "revenueToday" to s.filter { day(it.first) }.sumOf { it.third }.round2(), "revenueTotal" to s.sumOf { it.third }.round2(),
                )
            }
        return StubReply.raw(mapOf(
            "refreshDate" to call.now.toString(),
            "deals" to deals,
            "ordersPerHour" to (0 until 24).map { h -> sales.count { day(it.first) && it.first.atOffset(ZoneOffset.UTC).hour == h } },
            "dailyGaugeData" to gauge(dayValue, dayValue * 24 / hoursSoFar),
            "monthlyGaugeData" to revenue { it.atOffset(ZoneOffset.UTC).let { t -> t.year == date.year && t.month == date.month } }.let { gauge(it, it) },
            "yearlyGaugeData" to revenue { it.atOffset(ZoneOffset.UTC).year == date.year }.let { gauge(it, it) },
            "allTimeGaugeData" to revenue { true }.let { gauge(it, it) },
        ))
    }
}
