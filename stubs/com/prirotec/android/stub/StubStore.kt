/*
 * State of the backend stand-in (see StubBackend.kt): the catalog loaded from stub-data.json and
 * everything the app's calls change afterwards (users and their tokens, carts, addresses, payment
 * methods, orders, favorites, reminders, store credit, rewards points, reviews, events).
 */
package com.prirotec.android.stub

import com.prirotec.android.api.services.dto.DtoActiveCollectionList
import com.prirotec.android.api.services.dto.DtoCampaignOption
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoCreditHistoryItem
import com.prirotec.android.api.services.dto.DtoDeal
import com.prirotec.android.api.services.dto.DtoFeed
import com.prirotec.android.api.services.dto.DtoLegacyAddress
import com.prirotec.android.api.services.dto.DtoNavigationItem
import com.prirotec.android.api.services.dto.DtoNotificationSetting
import com.prirotec.android.api.services.dto.DtoPageControlScreen
import com.prirotec.android.api.services.dto.DtoPayPalAccount
import com.prirotec.android.api.services.dto.DtoRebook
import com.prirotec.android.api.services.dto.DtoRewardsHistoryItem
import com.prirotec.android.api.services.dto.DtoRewardsRedeemOption
import com.prirotec.android.api.services.dto.DtoRewardsVipTier
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.api.services.dto.DtoSellerInfo
import com.prirotec.android.api.services.dto.DtoSellerReview
import com.prirotec.android.api.services.dto.DtoToken
import com.prirotec.android.api.services.dto.DtoUser
import com.prirotec.android.api.services.dto.DtoUserConfig
import com.prirotec.android.api.services.dto.DtoUserMessage
import com.prirotec.android.api.services.dto.DtoVenmoAccount
import com.prirotec.android.api.services.enums.DealStatus
import com.squareup.moshi.Types
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class StubStore(file: File) {
    var clockOffset: Duration = Duration.ZERO
    /** Device data the payment provider's collector submitted (POST /magnes/submit). */
    val deviceData = mutableListOf<Map<String, Any?>>()
    /** Lifetime of the tokens issued from now on; negative issues already-expired tokens. */
    var tokenSeconds = TOKEN_SECONDS
    fun now(): Instant = Instant.now().plus(clockOffset)

    private var lastId = 100_000L
    fun nextId(): Long = ++lastId

    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val loadedAt = Instant.now()

    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any?> = normalize(
        StubBackend.moshi.adapter(Any::class.java).fromJson(file.readText().replace("{host}", StubBackend.BASE_URL))
    ) as Map<String, Any?>

    val sellers: List<DtoSellerInfo> = typed("sellers", DtoSellerInfo::class.java)
    val deals: Map<Long, StubDeal> = section("deals").associate { raw ->
        val deal = StubDeal(raw.toMutableMap(), this)
        deal.dto.dealId to deal
    }
    val reviews: MutableList<DtoSellerReview> = typed("reviews", DtoSellerReview::class.java).toMutableList()
    val feeds: List<DtoFeed> = typed("feeds", DtoFeed::class.java)
    val messages: List<Map<String, Any?>> = section("messages")
    val vipTiers: List<DtoRewardsVipTier> = typed("rewards.vipTiers", DtoRewardsVipTier::class.java)
    val redeemOptions: List<DtoRewardsRedeemOption> = typed("rewards.redemptionOptions", DtoRewardsRedeemOption::class.java)
    val campaigns: List<DtoCampaignOption> = typed("rewards.campaigns", DtoCampaignOption::class.java)
    val taxRates: Map<String, Any?> = map("taxRatesByState")

    val users = LinkedHashMap<String, StubUser>()
    val cacheKeys = HashMap<String, Instant>()
    /** Gift cards bought for an email with no account yet; credited when that account is made. */
    val pendingGifts = ArrayList<Pair<String, Double>>()
    /** Events the app published and warnings it logged, in arrival order. */
    val events = ArrayList<Map<String, Any?>>()
    val warnings = ArrayList<Map<String, Any?>>()
    val gateway = StubPaymentGateway()

    init {
        // The sections served as they are must still read back into the app's DTOs.
        check(section("navigation").all { read(it, DtoNavigationItem::class.java) != null })
        check(section("pages").all { read(it, DtoPageControlScreen::class.java) != null })
        read(data["collections"], DtoActiveCollectionList::class.java)
        read(data["config"], DtoUserConfig::class.java)
        messages.forEach { read(it, DtoUserMessage::class.java) }
        typed("notificationSettings", DtoNotificationSetting::class.java)
    }

    fun <T> read(value: Any?, type: Class<T>): T? = StubBackend.moshi.adapter(type).fromJsonValue(value)

    @Suppress("UNCHECKED_CAST")
    fun map(path: String): Map<String, Any?> =
        path.split('.').fold(data as Any?) { node, key -> (node as? Map<String, Any?>)?.get(key) } as? Map<String, Any?> ?: emptyMap()

    @Suppress("UNCHECKED_CAST")
    fun section(path: String): List<Map<String, Any?>> {
        val parent = path.substringBeforeLast('.', "")
        val node = if (parent.isEmpty()) data[path] else map(parent)[path.substringAfterLast('.')]
        return node as? List<Map<String, Any?>> ?: emptyList()
    }

    fun <T> typed(path: String, type: Class<T>): List<T> =
        StubBackend.moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).fromJsonValue(section(path))!!

    fun number(key: String, default: Double) = (data[key] as? Number)?.toDouble() ?: default

    fun seller(id: Long) = sellers.firstOrNull { it.sellerId == id }
    fun deal(id: Long) = deals[id] ?: throw StubError(404, "Deal not found")
    fun offsetFromLoad(hours: Number?): Instant? = hours?.let { loadedAt.plus(Duration.ofMinutes((it.toDouble() * 60).toLong())) }

    // region users and tokens

    fun newUser(guest: Boolean): StubUser {
        val user = StubUser(nextId().toInt(), UUID.randomUUID().toString(), guest, now(), this)
        users[user.guid] = user
        return user
    }

    fun userByEmail(email: String?) =
        users.values.firstOrNull { !it.guest && email != null && it.email.equals(email.trim(), ignoreCase = true) }

    fun tokens(user: StubUser): DtoToken {
        val now = now().epochSecond
        val exp = now + tokenSeconds
        val token = sign(mapOf(
            "typ" to "token", "nameid" to user.guid, "email" to (user.email ?: ""), "unique_name" to user.firstName,
            "family_name" to user.lastName, "role" to user.role, "iss" to StubBackend.BASE_URL, "aud" to "app",
            "exp" to exp, "nbf" to now,
        ))
        val auth = sign(mapOf("typ" to "auth", "sub" to user.guid, "iat" to now, "exp" to exp))
        return DtoToken(janeToken = token, janeAuth = auth)
    }

    fun dtoUser(user: StubUser, withTokens: Boolean): DtoUser {
        val tokens = if (withTokens) tokens(user) else null
        return DtoUser(
            id = user.id, accountGuid = user.guid, firstName = user.firstName, lastName = user.lastName,
            email = user.email, phone = user.phone, createdDate = user.created, active = true, deleted = false,
            lastLoginDate = user.lastLogin?.toString(), emailsConfirmed = !user.guest,
            accountType = if (user.guest) "Guest" else "Customer", auth = tokens?.janeAuth, token = tokens?.janeToken,
        )
    }

    /** The user a bearer token stands for; expired or forged tokens are refused. */
    fun userForToken(token: String): StubUser {
        val claims = verify(token)?.takeIf { it["typ"] == "token" } ?: throw StubError(401, "Invalid token")
        if ((claims["exp"] as Number).toLong() <= now().epochSecond) throw StubError(401, "Token expired")
        return users[claims["nameid"]] ?: throw StubError(401, "Unknown account")
    }

    /**
     * The user a refresh credential (janeAuth) stands for. The app refreshes only once its copy has
     * expired, so an expired one is taken while it is younger than [AUTH_MAX_AGE].
     */
    fun userForAuth(auth: String?): StubUser? {
        val claims = auth?.let(::verify)?.takeIf { it["typ"] == "auth" } ?: return null
        if ((claims["iat"] as Number).toLong() + AUTH_MAX_AGE.seconds <= now().epochSecond) return null
        return users[claims["sub"]]
    }

    fun hash(password: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((password + "|stub").toByteArray()))

    private fun sign(claims: Map<String, Any?>): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = enc.encodeToString(StubBackend.moshi.adapter(Any::class.java).toJson(claims).toByteArray())
        return "$head.$body.${enc.encodeToString(mac("$head.$body"))}"
    }

    @Suppress("UNCHECKED_CAST")
    private fun verify(token: String): Map<String, Any?>? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val expected = Base64.getUrlEncoder().withoutPadding().encodeToString(mac("${parts[0]}.${parts[1]}"))
        if (!MessageDigest.isEqual(expected.toByteArray(), parts[2].toByteArray())) return null
        return runCatching {
            StubBackend.moshi.adapter(Any::class.java).fromJson(String(Base64.getUrlDecoder().decode(parts[1])))
        }.getOrNull() as? Map<String, Any?>
    }

    private fun mac(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())

    // endregion

    fun newCacheKey(): String = UUID.randomUUID().toString().also { cacheKeys[it] = now() }

    companion object {
        const val TOKEN_SECONDS = 3600L
        val AUTH_MAX_AGE: Duration = Duration.ofDays(90)
        val CACHE_KEY_AGE: Duration = Duration.ofMinutes(30)

        /** JSON numbers read as Double; whole ones become Long so they print as ids and counts. */
        fun normalize(value: Any?): Any? = when (value) {
            is Map<*, *> -> value.entries.associate { (k, v) -> k as String to normalize(v) }
            is List<*> -> value.map(::normalize)
            is Double -> if (value == Math.floor(value) && !value.isInfinite() && kotlin.math.abs(value) < 1e15) value.toLong() else value
            else -> value
        }
    }
}

class StubUser(val id: Int, val guid: String, val guest: Boolean, val created: Instant, private val store: StubStore) {
    var email: String? = null
    var passwordHash: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var facebookToken: String? = null
    var lastLogin: Instant? = null

    val cart = ArrayList<CartLine>()
    val addresses = ArrayList<DtoLegacyAddress>()
    var defaultAddressId: Int? = null
    val cards = ArrayList<DtoCcModel>()
    val payPalAccounts = ArrayList<DtoPayPalAccount>()
    val venmoAccounts = ArrayList<DtoVenmoAccount>()
    var defaultPaymentToken: String? = null
    val favorites = LinkedHashSet<Long>()
    val reminders = ArrayList<DtoRebook>()
    val credits = ArrayList<CreditAccount>()
    val creditHistory = ArrayList<DtoCreditHistoryItem>()
    val orders = ArrayList<StubOrder>()
    val pointsHistory = ArrayList<DtoRewardsHistoryItem>()
    val notificationSettings = store.typed("notificationSettings", DtoNotificationSetting::class.java).toMutableList()

    /** Staff accounts (emails on a staff domain) may read the sandbox dashboard and pick staged CMS pages. */
    val role: String get() = if (guest) "guest" else if (email.orEmpty().endsWith("@staff.example", true)) "customer,employee,cmsadmin" else "customer"

    fun setName(fullName: String?) {
        val parts = fullName?.trim().orEmpty().split(Regex("\\s+"), limit = 2)
        firstName = parts.getOrNull(0)?.takeIf { it.isNotEmpty() }
        lastName = parts.getOrNull(1)
    }

    fun creditBalance(now: Instant) = credits.filter { it.expires.isAfter(now) }.sumOf { it.balance }.round2()
    val pointsBalance: Long get() = pointsHistory.sumOf { it.points }
}

/** A cart line: one deal with one choice of options. Its id is the app's cart item id. */
class CartLine(val id: Long, val dealId: Long, val variantId: Long?, var options: List<DtoSelectedOption>, var quantity: Int)

class CreditAccount(val created: Instant, val expires: Instant, val description: String, val starting: Double, var balance: Double)

/** A catalog deal: its data-file JSON (served as written) and what sales and likes changed since. */
class StubDeal(val raw: MutableMap<String, Any?>, store: StubStore) {
    val giftCardType = raw.remove("giftCardDeliveryType") as String?
    val start: Instant? = store.offsetFromLoad(raw.remove("startOffsetHours") as Number?)
    val end: Instant? = store.offsetFromLoad(raw.remove("endOffsetHours") as Number?)
    /** When an upcoming deal is shown as a sneak peek; before that only its launch is counted down to (none: shown at once). */
    var revealAt: Instant? = store.offsetFromLoad(raw.remove("revealOffsetHours") as Number?)

    init {
        val shipsBy = store.offsetFromLoad(raw.remove("shipsByOffsetHours") as Number?)
        start?.let { raw["startDate"] = it.toString() }
        end?.let { raw["endDate"] = it.toString() }
        shipsBy?.let { raw["shipsByDate"] = it.toString() }
        store.seller((raw["sellerAccountId"] as Number).toLong())?.let {
            raw["sellerName"] = it.companyName
            raw["sellerProfileImageUrl"] = it.profileImageUrl
        }
    }

    val dto: DtoDeal = store.read(raw, DtoDeal::class.java)!!
    var sold = 0
    val soldByVariant = HashMap<Long, Int>()
    var likes = dto.likeCount

    fun status(now: Instant): DealStatus = when {
        start != null && start.isAfter(now) -> DealStatus.UPCOMING
        end != null && !end.isAfter(now) -> DealStatus.HISTORY
        else -> DealStatus.LIVE
    }

    fun remaining(): Int? = dto.quantity?.let { maxOf(it - sold, 0) }
    fun variantRemaining(variantId: Long?): Int? {
        val variant = dto.variants?.firstOrNull { it.productVariantId == variantId } ?: return remaining()
        return variant.quantity?.let { maxOf(it - (soldByVariant[variantId] ?: 0), 0) }
    }
    val soldOut: Boolean get() = remaining() == 0 || (dto.variants?.isNotEmpty() == true && dto.variants.all { variantRemaining(it.productVariantId) == 0 })
    val isGiftCard: Boolean get() = giftCardType != null
    val shipsPhysically: Boolean get() = !dto.isDeliveredElectronically

    fun shipping(quantity: Int): Double = if (!shipsPhysically || quantity <= 0) 0.0 else
        ((dto.shippingFirstItem ?: 0.0) + (quantity - 1) * (dto.shippingAdditionalItems ?: 0.0)).round2()

    /** Unit price with the chosen list options' surcharges. */
    fun unitPrice(options: List<DtoSelectedOption>): Double = (dto.price + options.sumOf { sel ->
        dto.traits?.firstOrNull { it.id == sel.optionId }?.options?.firstOrNull { it.id == sel.valueId }?.additionalPrice ?: 0.0
    }).round2()
}

fun Double.round2(): Double = java.math.BigDecimal.valueOf(this).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
