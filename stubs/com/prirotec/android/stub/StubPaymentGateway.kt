/*
 * Plain stand-in for the payment gateway behind Braintree (a billing service that can't be had),
 * served by the backend stand-in (StubBackend.kt). It issues client tokens whose configUrl points
 * here, serves that configuration, and tokenizes a card (or a card's security code), a PayPal or a
 * Venmo account into a one-time nonce; the backend's saved payment methods and checkout take those
 * nonces. It also opens the Klarna sessions the backend hands out. No money moves.
 *
 * Test nonces that are never used up: "fake-valid-nonce" (a Visa ending 1111),
 * "fake-paypal-one-time-nonce" and "fake-venmo-account-nonce".
 */
package com.prirotec.android.stub

import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Base64
import java.util.UUID

class StubPaymentGateway {
    companion object {
        const val API = "/braintree/merchants/stub/client_api"

        fun configuration(call: StubCall): StubReply {
            call.store.gateway.authorize(call)
            return StubReply.raw(mapOf(
                "clientApiUrl" to StubBackend.BASE_URL + API,
                "assetsUrl" to StubBackend.BASE_URL,
                "environment" to "development",
                "merchantId" to "stub",
                "challenges" to listOf("cvv"),
                "creditCards" to mapOf("supportedCardTypes" to listOf("Visa", "MasterCard", "American Express", "Discover")),
                "paypalEnabled" to true,
                "paypal" to mapOf("displayName" to "Stub Store", "environment" to "offline", "currencyIsoCode" to "USD"),
                "payWithVenmo" to mapOf("accessToken" to "stub-venmo", "environment" to "offline", "merchantId" to "stub"),
            ))
        }

        @Suppress("UNCHECKED_CAST")
        fun tokenize(call: StubCall): StubReply {
            val gateway = call.store.gateway
            val body = call.bodyMap()
            gateway.authorize(call)
            fun part(vararg keys: String) = keys.firstNotNullOfOrNull { body[it] as? Map<String, Any?> } ?: emptyMap()
            val (listKey, nonce) = when (call.param("kind")) {
                "credit_cards" -> "creditCards" to gateway.card(part("credit_card", "creditCard"))
                "paypal_accounts" -> "paypalAccounts" to gateway.issue("paypal", mapOf(
                    "email" to (part("paypal_account", "paypalAccount")["email"] as String? ?: "buyer@paypal.example"),
                ))
                "venmo_accounts" -> "venmoAccounts" to gateway.issue("venmo", mapOf(
                    "username" to (part("venmo_account", "venmoAccount")["username"] as String? ?: "venmo-buyer"),
                ))
                else -> throw StubError(404, "No such payment method type")
            }
            val (id, kind, details) = nonce
            val type = mapOf("card" to "CreditCard", "cvv" to "CreditCard", "paypal" to "PayPalAccount", "venmo" to "VenmoAccount")[kind]
            return StubReply.raw(mapOf(listKey to listOf(mapOf(
                "nonce" to id, "type" to type, "consumed" to false, "isDefault" to false,
                "description" to (details["lastTwo"]?.let { "ending in $it" } ?: details["email"] ?: details["username"] ?: ""),
                "details" to details,
            ))), status = 201)
        }
    }

    private val nonces = HashMap<String, Pair<String, Map<String, Any?>>>()
    private val fingerprints = HashSet<String>()
    private val klarnaSessions = HashMap<String, Pair<Double, String>>()

    private val reusable = mapOf(
        "fake-valid-nonce" to ("card" to cardDetails("4111111111111111", "12", (LocalDate.now().year + 3).toString(), null)),
        "fake-paypal-one-time-nonce" to ("paypal" to mapOf<String, Any?>("email" to "buyer@paypal.example")),
        "fake-venmo-account-nonce" to ("venmo" to mapOf<String, Any?>("username" to "venmo-buyer")),
    )

    /** A client token (base64 JSON) whose authorizationFingerprint this gateway checks on each call. */
    fun clientToken(user: StubUser): String {
        val fingerprint = "${user.guid}.${UUID.randomUUID()}"
        fingerprints.add(fingerprint)
        val json = StubBackend.moshi.adapter(Any::class.java).toJson(mapOf(
            "version" to 2, "authorizationFingerprint" to fingerprint, "merchantId" to "stub", "environment" to "development",
            "configUrl" to "${StubBackend.BASE_URL}$API/v1/configuration",
        ))
        return Base64.getEncoder().encodeToString(json.toByteArray())
    }

    private fun authorize(call: StubCall) {
        val fingerprint = call.q("authorizationFingerprint") ?: (call.bodyOrEmpty()["authorizationFingerprint"] as String?) ?: call.token
        if (fingerprint == null || fingerprint !in fingerprints) throw StubError(401, "Invalid authorization fingerprint")
    }

    private fun StubCall.bodyOrEmpty(): Map<String, Any?> = if (body.isBlank()) emptyMap() else bodyMap()

    private fun issue(kind: String, details: Map<String, Any?>): Triple<String, String, Map<String, Any?>> {
        val id = "tokencc_${UUID.randomUUID().toString().replace("-", "").take(24)}"
        nonces[id] = kind to details
        return Triple(id, kind, details)
    }

    /** A card number passing the Luhn check with a future expiry, or only a security code (3-4 digits). */
    private fun card(input: Map<String, Any?>): Triple<String, String, Map<String, Any?>> {
        fun field(vararg keys: String) = keys.firstNotNullOfOrNull { input[it]?.toString()?.trim() }
        val cvv = field("cvv")
        if (cvv != null && !cvv.matches(Regex("\\d{3,4}"))) throw StubError(422, "CVV must be 3 or 4 digits")
        val number = field("number")?.replace(Regex("[\\s-]"), "")
            ?: return if (cvv != null) issue("cvv", emptyMap()) else throw StubError(422, "Credit card number is required")
        val month = field("expiration_month", "expirationMonth") ?: field("expiration_date", "expirationDate")?.substringBefore('/')
        var year = field("expiration_year", "expirationYear") ?: field("expiration_date", "expirationDate")?.substringAfter('/')
        if (year?.length == 2) year = "20$year"
        if (!luhn(number)) throw StubError(422, "Credit card number is invalid")
        val m = month?.toIntOrNull()
        val y = year?.toIntOrNull()
        val today = LocalDate.now(ZoneOffset.UTC)
        if (m == null || m !in 1..12 || y == null || y < today.year || (y == today.year && m < today.monthValue)) {
            throw StubError(422, "Expiration date is invalid")
        }
        return issue("card", cardDetails(number, m.toString().padStart(2, '0'), y.toString(), field("cardholder_name", "cardholderName")))
    }

    private fun cardDetails(number: String, month: String, year: String, holder: String?) = mapOf(
        "cardType" to when {
            number.startsWith("4") -> "Visa"
            number.startsWith("34") || number.startsWith("37") -> "American Express"
            number.startsWith("6011") || number.startsWith("65") -> "Discover"
            else -> "MasterCard"
        },
        "lastTwo" to number.takeLast(2), "lastFour" to number.takeLast(4), "bin" to number.take(6),
        "expirationMonth" to month, "expirationYear" to year, "cardholderName" to holder,
        "fingerprint" to UUID.nameUUIDFromBytes(number.toByteArray()).toString(),
    )

    private fun luhn(number: String): Boolean = number.length in 12..19 && number.all { it.isDigit() } &&
        number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0

    /** Uses up a nonce of the given kind and returns what it was made from. */
    fun take(nonce: String?, kind: String): Map<String, Any?> {
        reusable[nonce]?.takeIf { it.first == kind }?.let { return it.second }
        val found = nonces[nonce]?.takeIf { it.first == kind } ?: throw StubError(422, "Unknown or expired payment method nonce")
        nonces.remove(nonce)
        return found.second
    }

    /** A Klarna session for [amount]: its id and client token. */
    fun klarnaSession(amount: Double): Pair<String, String> {
        val id = UUID.randomUUID().toString()
        val clientToken = Base64.getEncoder().encodeToString("klarna:$id".toByteArray())
        klarnaSessions[id] = amount to clientToken
        return id to clientToken
    }

    fun takeKlarna(sessionId: String?, authorizationToken: String?, amount: Double) {
        val session = klarnaSessions[sessionId] ?: throw StubError(422, "Unknown Klarna session")
        if (authorizationToken.isNullOrBlank()) throw StubError(422, "Klarna did not authorize this payment")
        if (kotlin.math.abs(session.first - amount) > 0.005) throw StubError(422, "Klarna authorized ${session.first}, not $amount")
        klarnaSessions.remove(sessionId)
    }
}
