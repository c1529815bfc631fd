/*
 * Plain stand-in for the payment gateway behind Braintree (a billing service that can't be had),
 * served by the backend stand-in (StubBackend.kt). It issues client tokens whose configUrl points
 * here, serves that configuration, and tokenizes a card (or a card's security code), a PayPal or a
 * Venmo account into a one-time nonce; the backend's saved payment methods and checkout take those
 * nonces. A PayPal account comes from a billing agreement: set up here, approved on a plain page
 * (as the stand-in's PayPal buyer, who approves at once; it sends the browser back to the app's
 * return URL) and tokenized from the URL the app came back with. Refusals carry the gateway's error
 * body ({"error": {"message": ...}, "fieldErrors": [...]}). It also opens the Klarna sessions the
 * backend hands out. No money moves.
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

        /** The gateway's error body for a refusal, as Braintree's client reads it. */
        private fun refusal(answer: () -> StubReply): StubReply = try {
            answer()
        } catch (e: StubError) {
            StubReply.raw(mapOf("error" to mapOf("message" to e.message), "fieldErrors" to emptyList<Any>()), e.status)
        }

        /** A billing agreement the buyer approves on [approve]'s page before it can be tokenized. */
        fun setupBillingAgreement(call: StubCall) = refusal {
            val gateway = call.store.gateway
            gateway.authorize(call)
            val returnUrl = call.bodyMap()["return_url"] as String? ?: throw StubError(422, "A return URL is required")
            val token = "BA-${UUID.randomUUID().toString().replace("-", "").take(17).uppercase()}"
            gateway.agreements[token] = returnUrl to false
            StubReply.raw(mapOf("agreementSetup" to mapOf("approvalUrl" to "${StubBackend.BASE_URL}$API/paypal/approve?ba_token=$token")), 201)
        }

        /** PayPal's approval page: the buyer approves and the browser goes back to the app. */
        fun approve(call: StubCall): StubReply {
            val token = call.q("ba_token")
            val (returnUrl) = call.store.gateway.agreements[token] ?: throw StubError(404, "No such billing agreement")
            call.store.gateway.agreements[token!!] = returnUrl to true
            return StubReply(302, null, headers = mapOf("Location" to "$returnUrl?ba_token=$token"))
        }

        @Suppress("UNCHECKED_CAST")
        fun tokenize(call: StubCall): StubReply = refusal {
            val gateway = call.store.gateway
            val body = call.bodyMap()
            gateway.authorize(call)
            fun part(vararg keys: String) = keys.firstNotNullOfOrNull { body[it] as? Map<String, Any?> } ?: emptyMap()
            val (listKey, nonce) = when (call.param("kind")) {
                "credit_cards" -> "creditCards" to gateway.card(part("credit_card", "creditCard"))
                "paypal_accounts" -> "paypalAccounts" to gateway.payPal(part("paypal_account", "paypalAccount"))
                "venmo_accounts" -> "venmoAccounts" to gateway.issue("venmo", mapOf(
                    "username" to (part("venmo_account", "venmoAccount")["username"] as String? ?: "venmo-buyer"),
                ))
                else -> throw StubError(404, "No such payment method type")
            }
            val (id, kind, details) = nonce
            val type = mapOf("card" to "CreditCard", "cvv" to "CreditCard", "paypal" to "PayPalAccount", "venmo" to "VenmoAccount")[kind]
            StubReply.raw(mapOf(listKey to listOf(mapOf(
                "nonce" to id, "type" to type, "consumed" to false, "isDefault" to false,
                "description" to ((details["lastTwo"] as String?)?.ifEmpty { null }?.let { "ending in $it" } ?: details["email"] ?: details["username"] ?: ""),
                "details" to details,
            ))), status = 201)
        }
    }

    private val nonces = HashMap<String, Pair<String, Map<String, Any?>>>()
    private val fingerprints = HashSet<String>()
    private val klarnaSessions = HashMap<String, Pair<Double, String>>()
    /** Billing agreement token to the app's return URL and whether the buyer approved it. */
    private val agreements = HashMap<String, Pair<String, Boolean>>()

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
            ?: return if (cvv != null) issue("cvv", mapOf("cardType" to "Unknown", "lastTwo" to "", "lastFour" to ""))
                else throw StubError(422, "Credit card number is required")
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

    /** A PayPal account from the URL the app came back with, once the buyer approved its billing agreement. */
    private fun payPal(input: Map<String, Any?>): Triple<String, String, Map<String, Any?>> {
        @Suppress("UNCHECKED_CAST")
        val webUrl = (input["response"] as? Map<String, Any?>)?.get("webURL") as String? ?: throw StubError(422, "A PayPal response is required")
        val token = java.net.URI(webUrl).rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("ba_token=") }?.substringAfter('=')
        if (agreements.remove(token)?.second != true) throw StubError(422, "The billing agreement was not approved")
        return issue("paypal", mapOf("email" to "buyer@paypal.example", "payerInfo" to mapOf("email" to "buyer@paypal.example", "firstName" to "Pat", "lastName" to "Buyer")))
    }

    private fun cardDetails(number: String, month: String, year: String, holder: String?) = mapOf(
        "cardType" to when {
            // Any number that doesn't start like a Visa, American Express or Discover card is
            // labelled MasterCard here, while Braintree tells more brands apart, such as JCB and
            // Diners Club.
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
