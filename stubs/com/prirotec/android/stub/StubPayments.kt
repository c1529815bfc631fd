/*
 * Backend stand-in (see StubBackend.kt): the account's saved payment methods (made from the
 * payment gateway stand-in's nonces, StubPaymentGateway.kt) and its store credit.
 */
package com.prirotec.android.stub

import com.prirotec.android.api.services.dto.DtoAccountCredit
import com.prirotec.android.api.services.dto.DtoAccountItem
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoAuthorizeCard
import com.prirotec.android.api.services.dto.DtoAuthorizeNonce
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoClientToken
import com.prirotec.android.api.services.dto.DtoClientTokens
import com.prirotec.android.api.services.dto.DtoCreditHistory
import com.prirotec.android.api.services.dto.DtoCreditHistoryItem
import com.prirotec.android.api.services.dto.DtoOrderLines
import com.prirotec.android.api.services.dto.DtoPayPalAccount
import com.prirotec.android.api.services.dto.DtoPayments
import com.prirotec.android.api.services.dto.DtoVenmoAccount
import com.prirotec.android.api.services.enums.HistoryItemType
import java.time.temporal.ChronoUnit

object StubPayments {

    fun paymentsDto(store: StubStore, user: StubUser) = DtoPayments(
        clientToken = "",
        creditCards = user.cards.map { it.copy(isDefault = it.token == user.defaultPaymentToken) },
        janeCreditBalance = user.creditBalance(store.now()),
        payPalAccounts = user.payPalAccounts.map { it.copy(isDefault = it.token == user.defaultPaymentToken) },
        venmoAccounts = user.venmoAccounts.map { it.copy(isDefault = it.token == user.defaultPaymentToken) },
    )

    fun payments(call: StubCall) = StubReply.json(paymentsDto(call.store, call.user()))

    private fun saved(user: StubUser, token: String) {
        if (user.defaultPaymentToken == null) user.defaultPaymentToken = token
    }

    fun addCard(call: StubCall): StubReply {
        val user = call.user()
        val request = call.body(DtoAuthorizeCard::class.java)
        val card = call.store.gateway.take(request.nonce, "card")
        val fingerprint = card["fingerprint"] as String
        if (user.cards.any { it.guid == fingerprint }) throw StubError(400, "This card is already saved.")
        val lastFour = card["lastFour"] as String
        val model = DtoCcModel(
            guid = fingerprint, token = "card_${call.store.nextId()}", cardType = card["cardType"] as String,
            maskedNumber = "${card["bin"]}******$lastFour", imageUrl = "${StubBackend.BASE_URL}/images/card-${(card["cardType"] as String).lowercase().replace(' ', '-')}.png",
            lastFour = lastFour, bin = card["bin"] as String, cardholderName = request.cardholderName.ifBlank { card["cardholderName"] as String? },
            customerId = user.guid, expirationMonth = card["expirationMonth"] as String, expirationYear = card["expirationYear"] as String,
            billingAddress = request.billingAddress.let {
                DtoAddress(streetAddress = it.streetAddress, extendedAddress = it.extendedAddress, region = it.region, locality = it.locality, postalCode = it.postalCode, countryCodeAlpha2 = "US")
            },
        )
        user.cards.add(model)
        saved(user, model.token)
        return StubReply.json(model.copy(isDefault = model.token == user.defaultPaymentToken))
    }

    fun addPayPal(call: StubCall): StubReply {
        val user = call.user()
        val account = call.store.gateway.take(call.body(DtoAuthorizeNonce::class.java).nonce, "paypal")
        val email = account["email"] as String
        val model = user.payPalAccounts.firstOrNull { it.email == email }
            ?: DtoPayPalAccount(email = email, token = "paypal_${call.store.nextId()}").also { user.payPalAccounts.add(it) }
        saved(user, model.token)
        return StubReply.json(model.copy(isDefault = model.token == user.defaultPaymentToken))
    }

    fun addVenmo(call: StubCall): StubReply {
        val user = call.user()
        val account = call.store.gateway.take(call.body(DtoAuthorizeNonce::class.java).nonce, "venmo")
        val username = account["username"] as String
        val model = user.venmoAccounts.firstOrNull { it.username == username }
            ?: DtoVenmoAccount(username = username, token = "venmo_${call.store.nextId()}").also { user.venmoAccounts.add(it) }
        saved(user, model.token)
        return StubReply.json(model.copy(isDefault = model.token == user.defaultPaymentToken))
    }

    private fun <T> delete(call: StubCall, list: (StubUser) -> MutableList<T>, token: (T) -> String): StubReply {
        val user = call.user()
        val id = call.param("token")
        if (!list(user).removeAll { token(it) == id }) throw StubError(404, "Payment method not found")
        if (user.defaultPaymentToken == id) {
            user.defaultPaymentToken = (user.cards.map { it.token } + user.payPalAccounts.map { it.token } + user.venmoAccounts.map { it.token }).firstOrNull()
        }
        return StubReply.empty()
    }

    fun deleteCard(call: StubCall) = delete(call, { it.cards }) { it.token }
    fun deletePayPal(call: StubCall) = delete(call, { it.payPalAccounts }) { it.token }
    fun deleteVenmo(call: StubCall) = delete(call, { it.venmoAccounts }) { it.token }

    fun setDefault(call: StubCall): StubReply {
        val user = call.user()
        val token = call.param("token")
        val tokens = user.cards.map { it.token } + user.payPalAccounts.map { it.token } + user.venmoAccounts.map { it.token }
        if (token !in tokens) throw StubError(404, "Payment method not found")
        user.defaultPaymentToken = token
        return StubReply.empty()
    }

    fun clientToken(call: StubCall) = StubReply.json(DtoClientToken(call.store.gateway.clientToken(call.user(allowGuest = true))))

    /** The gateway's client token and, for the order lines sent, a Klarna session for their amount. */
    fun clientTokens(call: StubCall): StubReply {
        val user = call.user(allowGuest = true)
        val gateway = call.store.gateway
        val lines = call.body.takeIf { it.isNotBlank() && it != "null" }?.let { call.body(DtoOrderLines::class.java) }
        val session = lines?.let {
            val sum = it.orderLines.orEmpty().sumOf { l -> l.totalAmount }
            if (it.orderLines != null && kotlin.math.abs(sum - it.orderAmount) > 0.005) throw StubError(400, "Order lines don't add up to the order amount.")
            gateway.klarnaSession(it.orderAmount)
        }
        return StubReply.json(DtoClientTokens(gateway.clientToken(user), session?.second, session?.first))
    }

    // region store credit

    fun addCredit(store: StubStore, user: StubUser, amount: Double, description: String, type: HistoryItemType) {
        val now = store.now()
        user.credits.add(CreditAccount(now, now.plus(365, ChronoUnit.DAYS), description, amount.round2(), amount.round2()))
        user.creditHistory.add(DtoCreditHistoryItem(now, type, description, null, amount.round2(), user.creditBalance(now), null))
    }

    /** Spends from the accounts that expire first. */
    fun spendCredit(store: StubStore, user: StubUser, amount: Double, description: String, itemCount: Int) {
        val now = store.now()
        var left = amount
        user.credits.filter { it.expires.isAfter(now) && it.balance > 0 }.sortedBy { it.expires }.forEach { account ->
            val used = minOf(account.balance, left).round2()
            account.balance = (account.balance - used).round2()
            left = (left - used).round2()
        }
        user.creditHistory.add(DtoCreditHistoryItem(now, HistoryItemType.TYPE_PURCHASE, description, itemCount, -amount.round2(), user.creditBalance(now), null))
    }

    fun creditAccounts(call: StubCall): StubReply {
        val user = call.user()
        val now = call.now
        val accounts = user.credits.filter { call.qBool("activeonly") != true || (it.balance > 0 && it.expires.isAfter(now)) }
            .sortedBy { it.expires }
        val page = accounts.drop(call.qInt("skip") ?: 0).take(call.qInt("take") ?: accounts.size)
        return StubReply.json(DtoAccountCredit(
            totalBalance = user.creditBalance(now), totalCount = accounts.size,
            accounts = page.map { DtoAccountItem(it.created, it.expires, it.description, it.starting, it.balance) },
        ))
    }

    fun creditHistory(call: StubCall): StubReply {
        val user = call.user()
        val history = if (call.qBool("descending") == false) user.creditHistory else user.creditHistory.asReversed()
        val page = history.drop(call.qInt("skip") ?: 0).take(call.qInt("take") ?: history.size)
        return StubReply.json(DtoCreditHistory(totalCount = history.size, historyItems = page))
    }

    // endregion
}
