/*
 * Backend stand-in (see StubBackend.kt): sign-up, sign-in and tokens, the account's addresses,
 * reminders, notification settings and config, and the analytics endpoints.
 */
package com.prirotec.android.stub

import com.prirotec.android.api.data.USState
import com.prirotec.android.api.services.dto.DtoAddressValidation
import com.prirotec.android.api.services.dto.DtoChangePassword
import com.prirotec.android.api.services.dto.DtoCommunicationMethod
import com.prirotec.android.api.services.dto.DtoChangePasswordResult
import com.prirotec.android.api.services.dto.DtoFacebookLoginRequest
import com.prirotec.android.api.services.dto.DtoLegacyAddress
import com.prirotec.android.api.services.dto.DtoNotificationSetting
import com.prirotec.android.api.services.dto.DtoRebook
import com.prirotec.android.api.services.dto.DtoRebookResponse
import com.prirotec.android.api.services.dto.DtoSubscriptionType
import com.prirotec.android.api.services.dto.DtoSubscriptionTypes
import com.prirotec.android.api.services.dto.DtoUserFacebookRequest
import com.prirotec.android.api.services.dto.DtoUserRequest
import com.prirotec.android.api.services.dto.DtoUserResp
import com.prirotec.android.api.services.dto.DtoValidateAddress
import com.prirotec.android.api.services.enums.AddressValidation
import com.prirotec.android.api.services.enums.HistoryItemType

object StubAccounts {
    private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    private val ZIP = Regex("^\\d{5}(-\\d{4})?$")

    // region sign-in

    fun login(call: StubCall): StubReply {
        val request = call.body(DtoUserRequest::class.java)
        val user = call.store.userByEmail(request.email)
        if (user == null || user.passwordHash == null || user.passwordHash != call.store.hash(request.password.orEmpty())) {
            throw StubError(401, "The email or password you entered is incorrect.")
        }
        return signedIn(call, user)
    }

    fun signUp(call: StubCall): StubReply {
        val request = call.body(DtoUserRequest::class.java)
        val email = request.email?.trim().orEmpty()
        if (!EMAIL.matches(email)) throw StubError(400, "Please enter a valid email address.")
        checkPassword(request.password)
        if (call.store.userByEmail(email) != null) throw StubError(400, "An account with this email already exists.")
        val user = newAccount(call.store, email)
        user.passwordHash = call.store.hash(request.password!!)
        user.setName(request.fullName)
        return signedIn(call, user)
    }

    fun facebookLogin(call: StubCall): StubReply {
        val request = call.body(DtoFacebookLoginRequest::class.java)
        val user = call.store.users.values.firstOrNull { it.facebookToken != null && it.facebookToken == request.accessToken }
            ?: throw StubError(401, "No account is linked to this Facebook login.")
        return signedIn(call, user)
    }

    /** Makes an account for a Facebook login, or links it to the account that has its email. */
    fun facebookSignUp(call: StubCall): StubReply {
        val request = call.body(DtoUserFacebookRequest::class.java)
        val token = request.accessToken?.takeIf { it.isNotBlank() } ?: throw StubError(400, "A Facebook access token is required.")
        val email = request.email?.trim().orEmpty()
        if (!EMAIL.matches(email)) throw StubError(400, "Facebook did not share an email address.")
        val user = call.store.userByEmail(email) ?: newAccount(call.store, email).apply { setName(request.name) }
        user.facebookToken = token
        return signedIn(call, user)
    }

    fun updateUser(call: StubCall): StubReply {
        val user = call.user()
        val request = call.body(DtoUserRequest::class.java)
        request.email?.trim()?.takeIf { it.isNotEmpty() && !it.equals(user.email, true) }?.let { email ->
            if (!EMAIL.matches(email)) throw StubError(400, "Please enter a valid email address.")
            if (call.store.userByEmail(email) != null) throw StubError(400, "An account with this email already exists.")
            user.email = email
        }
        request.fullName?.let(user::setName)
        return StubReply.json(call.store.dtoUser(user, withTokens = true))
    }

    fun getUser(call: StubCall) = StubReply.json(DtoUserResp(call.store.dtoUser(call.user(allowGuest = true), withTokens = false)))

    fun refreshToken(call: StubCall): StubReply {
        val user = call.store.userForAuth(call.q("auth")) ?: throw StubError(401, "Please sign in again.")
        return StubReply.json(call.store.tokens(user))
    }

    fun guestLogin(call: StubCall) = StubReply.json(call.store.tokens(call.store.newUser(guest = true)))

    fun changePassword(call: StubCall): StubReply {
        val user = call.user()
        val request = call.body(DtoChangePassword::class.java)
        if (user.passwordHash != null && user.passwordHash != call.store.hash(request.currentPassword)) {
            throw StubError(400, "Your current password is incorrect.")
        }
        checkPassword(request.newPassword)
        user.passwordHash = call.store.hash(request.newPassword)
        return StubReply.json(DtoChangePasswordResult(success = true))
    }

    fun deleteAccount(call: StubCall): StubReply {
        call.store.users.remove(call.user().guid)
        return StubReply.empty()
    }

    private fun checkPassword(password: String?) {
        if (password == null || password.length < 6) throw StubError(400, "Passwords must be at least 6 characters.")
    }

    private fun newAccount(store: StubStore, email: String): StubUser = store.newUser(guest = false).apply {
        this.email = email
        // gift cards bought for this email before the account existed
        store.pendingGifts.filter { it.first.equals(email, true) }.forEach { (_, amount) ->
            StubPayments.addCredit(store, this, amount, "Gift card", HistoryItemType.TYPE_GIFT)
        }
        store.pendingGifts.removeAll { it.first.equals(email, true) }
    }

    /** Signing in from a guest session brings the guest's cart along. */
    private fun signedIn(call: StubCall, user: StubUser): StubReply {
        val guest = call.token?.let { runCatching { call.store.userForToken(it) }.getOrNull() }?.takeIf { it.guest }
        if (guest != null) {
            guest.cart.forEach { line ->
                user.cart.firstOrNull { it.dealId == line.dealId && it.variantId == line.variantId && it.options == line.options }
                    ?.let { it.quantity += line.quantity } ?: user.cart.add(line)
            }
            call.store.users.remove(guest.guid)
        }
        user.lastLogin = call.now
        return StubReply.json(call.store.dtoUser(user, withTokens = true))
    }

    // endregion

    // region addresses

    fun addresses(call: StubCall): StubReply {
        val user = call.user()
        return StubReply.list(user.addresses.map { withDefault(user, it) }, DtoLegacyAddress::class.java)
    }

    fun saveAddress(call: StubCall): StubReply {
        val user = call.user()
        val address = checkedAddress(call.body(DtoLegacyAddress::class.java), call.store.nextId().toInt())
        user.addresses.add(address)
        if (user.defaultAddressId == null || address.isDefault == true) user.defaultAddressId = address.id
        return StubReply.json(withDefault(user, address))
    }

    fun updateAddress(call: StubCall): StubReply {
        val user = call.user()
        val id = call.param("id").toIntOrNull()
        val index = user.addresses.indexOfFirst { it.id == id }
        if (index < 0) throw StubError(404, "Address not found")
        val address = checkedAddress(call.body(DtoLegacyAddress::class.java), id!!)
        user.addresses[index] = address
        if (address.isDefault == true) user.defaultAddressId = id
        return StubReply.empty()
    }

    fun setDefaultAddress(call: StubCall): StubReply {
        val user = call.user()
        user.defaultAddressId = address(user, call.param("id").toIntOrNull()).id
        return StubReply.empty()
    }

    fun deleteAddress(call: StubCall): StubReply {
        val user = call.user()
        user.addresses.remove(address(user, call.param("id").toIntOrNull()))
        if (user.addresses.none { it.id == user.defaultAddressId }) user.defaultAddressId = user.addresses.firstOrNull()?.id
        return StubReply.empty()
    }

    fun validateAddress(call: StubCall): StubReply {
        val request = call.body(DtoValidateAddress::class.java)
        val state = USState.values().firstOrNull {
            it != USState.UNKNOWN && (it.abbreviation.equals(request.region?.trim(), true) || it.stateName.equals(request.region?.trim(), true))
        }
        val normalized = DtoValidateAddress(
            streetAddress = request.streetAddress?.trim(),
            extendedAddress = request.extendedAddress?.trim()?.takeIf { it.isNotEmpty() },
            locality = request.locality?.trim(),
            region = state?.abbreviation ?: request.region?.trim(),
            postalCode = request.postalCode?.trim(),
        )
        val valid = !normalized.streetAddress.isNullOrEmpty() && !normalized.locality.isNullOrEmpty() && state != null &&
            ZIP.matches(normalized.postalCode.orEmpty())
        return StubReply.json(DtoAddressValidation(isValid = valid, validatedAddress = normalized))
    }

    fun address(user: StubUser, id: Int?) = user.addresses.firstOrNull { it.id == id } ?: throw StubError(404, "Address not found")

    private fun withDefault(user: StubUser, a: DtoLegacyAddress) = DtoLegacyAddress(
        a.id, a.firstName, a.lastName, a.address1, a.address2, a.city, a.stateProvinceId, a.postalCode,
        isDefault = a.id == user.defaultAddressId, validationStatus = a.validationStatus,
    )

    private fun checkedAddress(a: DtoLegacyAddress, id: Int): DtoLegacyAddress {
        when {
            a.firstName.isNullOrBlank() -> throw StubError(400, "Please enter a first name.")
            a.address1.isNullOrBlank() -> throw StubError(400, "Please enter a street address.")
            a.city.isNullOrBlank() -> throw StubError(400, "Please enter a city.")
            USState.values().none { it != USState.UNKNOWN && it.id == a.stateProvinceId } -> throw StubError(400, "Please choose a state.")
            !ZIP.matches(a.postalCode?.trim().orEmpty()) -> throw StubError(400, "Please enter a valid ZIP code.")
        }
        return DtoLegacyAddress(
            id, a.firstName?.trim(), a.lastName?.trim(), a.address1?.trim(), a.address2?.trim(), a.city?.trim(),
            a.stateProvinceId, a.postalCode?.trim(), a.isDefault, AddressValidation.VALID,
        )
    }

    // endregion

    // region reminders, notification settings

    fun reminders(call: StubCall): StubReply {
        val user = call.user()
        val size = call.qInt("size") ?: 50
        return StubReply.json(DtoRebookResponse(subscriptions = user.reminders.take(size)))
    }

    fun remind(call: StubCall): StubReply {
        val user = call.user()
        val rebook = call.body(DtoRebook::class.java)
        val dealId = rebook.subject.dealId ?: throw StubError(400, "A deal is required.")
        call.store.deal(dealId)
        user.reminders.removeAll { it.subject.dealId == dealId && it.subscriptionType == rebook.subscriptionType }
        user.reminders.add(rebook)
        return StubReply.empty()
    }

    fun stopReminding(call: StubCall): StubReply {
        val user = call.user()
        val dealId = call.q("dealId")?.toLongOrNull()
        if (!user.reminders.removeAll { it.subject.dealId == dealId }) throw StubError(404, "No reminder for this deal")
        return StubReply.empty()
    }

    fun communicationSettings(call: StubCall) =
        StubReply.list(call.user().notificationSettings, DtoNotificationSetting::class.java)

    fun optIn(call: StubCall) = changeSetting(call, enable = true)
    fun optOut(call: StubCall) = changeSetting(call, enable = false)

    /**
     * Body: communicationType, and for opting in a frequency (one of possibleFrequencies). An optional
     * method switches only that method; otherwise opting in turns on every possible method and opting
     * out turns them all off.
     */
    private fun changeSetting(call: StubCall, enable: Boolean): StubReply {
        val user = call.user()
        val body = call.bodyMap()
        val index = user.notificationSettings.indexOfFirst { it.communicationType == body["communicationType"] }
        if (index < 0) throw StubError(400, "Unknown communication type")
        val setting = user.notificationSettings[index]
        val method = (body["method"] as? String)?.also {
            if (setting.possibleMethods?.contains(it) != true) throw StubError(400, "Unknown communication method")
        }
        val frequency = (body["frequency"] as? String)?.also {
            if (setting.possibleFrequencies?.contains(it) != true) throw StubError(400, "Unknown frequency")
        }
        val current = setting.methods.orEmpty()
        val methods = when {
            method != null -> current.filter { it != method } + if (enable) listOf(method) else emptyList()
            !enable -> emptyList()
            else -> setting.possibleMethods.orEmpty()
        }
        user.notificationSettings[index] = setting.copy(methods = methods, frequency = frequency ?: setting.frequency)
        return StubReply.empty()
    }

    /** One subscription type per notification setting; a method's state says whether it is on. */
    fun subscriptionTypes(call: StubCall) = StubReply.json(DtoSubscriptionTypes(call.user().notificationSettings.map { s ->
        DtoSubscriptionType(s.communicationType.orEmpty(), s.possibleMethods.orEmpty().map { DtoCommunicationMethod(it, s.methods.orEmpty().contains(it)) })
    }))

    fun updateSubscriptionTypes(call: StubCall): StubReply {
        val user = call.user()
        val changes = call.body(DtoSubscriptionTypes::class.java).subscriptionTypes.orEmpty()
        changes.forEach { change ->
            val index = user.notificationSettings.indexOfFirst { it.communicationType == change.code }
            if (index < 0) throw StubError(400, "Unknown subscription type ${change.code}")
            val setting = user.notificationSettings[index]
            val states = change.communicationMethods.orEmpty().associate { it.code to it.state }
            states.keys.firstOrNull { setting.possibleMethods?.contains(it) != true }?.let { throw StubError(400, "Unknown method $it") }
            user.notificationSettings[index] = setting.copy(methods = setting.possibleMethods.orEmpty().filter { states[it] ?: setting.methods.orEmpty().contains(it) })
        }
        return StubReply.empty()
    }

    // endregion

    // region config, analytics

    /** The data file's config, with the messages meant for this caller (signed in, guest or anonymous). */
    fun config(call: StubCall): StubReply {
        val user = call.store.userForAuth(call.headers.getFirst("X-Jane-Auth"))
            ?: call.token?.let { runCatching { call.store.userForToken(it) }.getOrNull() }
        val audience = if (user == null || user.guest) "guest" else "signedIn"
        val messages = call.store.messages.filter { it["audience"] == "all" || it["audience"] == audience }
            .map { it - "audience" }
        val config = call.store.map("config") + mapOf(
            "messages" to messages,
            "janeContext" to (user?.guid ?: "anonymous"),
        )
        return StubReply.raw(config)
    }

    fun logWarning(call: StubCall): StubReply {
        call.store.warnings.add(call.bodyMap())
        return StubReply.empty()
    }

    fun publishEvents(call: StubCall): StubReply {
        val (events, errors) = checkEvents(call)
        if (errors.isNotEmpty()) return StubReply.raw(mapOf("errors" to errors), 400)
        call.store.events.addAll(events)
        return StubReply.empty()
    }

    fun validateEvents(call: StubCall): StubReply {
        val errors = checkEvents(call).second
        return if (errors.isEmpty()) StubReply.empty() else StubReply.raw(mapOf("errors" to errors), 400)
    }

    /** Each event needs an id, a type, a section and a timestamp, inside a group that names its app and device. */
    @Suppress("UNCHECKED_CAST")
    private fun checkEvents(call: StubCall): Pair<List<Map<String, Any?>>, List<Map<String, Any?>>> {
        val groups = call.bodyMap()["groups"] as? List<Map<String, Any?>> ?: throw StubError(400, "groups is required")
        val events = ArrayList<Map<String, Any?>>()
        val errors = ArrayList<Map<String, Any?>>()
        groups.forEach { group ->
            if ((group["appName"] as? String).isNullOrEmpty() || (group["deviceId"] as? String).isNullOrEmpty()) {
                errors.add(mapOf("subject" to mapOf("type" to "group"), "reason" to "appName and deviceId are required"))
            }
            (group["events"] as? List<Map<String, Any?>>).orEmpty().forEach { event ->
                val missing = listOf("id", "type", "section", "timestamp").filter { (event[it] as? String).isNullOrEmpty() }
                if (missing.isEmpty()) {
                    events.add(event + ("accountGuid" to group["accountGuid"]))
                } else {
                    errors.add(mapOf(
                        "subject" to mapOf("type" to event["type"], "section" to event["section"], "subsection" to event["subsection"]),
                        "reason" to "missing ${missing.joinToString()}",
                    ))
                }
            }
        }
        return events to errors
    }

    // endregion
}
