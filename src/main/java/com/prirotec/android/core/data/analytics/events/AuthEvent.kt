/*
 * Builds a sign-in or sign-up analytics event from a register type string, deriving the login
 * method, event name and section from it and putting them with the success flag into the property
 * map.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType

class AuthEvent(
    val registerType: String,
    val isSuccess: Boolean,
    val registerSection: RegisterSectionType,
    email: String? = null,
    fullName: String? = null,
    accountGuid: String? = null
) : BaseEvent {

    /**
     * Only the two Facebook register types map to facebook; any other string, including an unknown
     * one, counts as email.
     */
    val method: String = when (registerType) {
        "typeLoginFb", "typeSignUpFb" -> "facebook"
        else -> "email"
    }

    val isSignUp: Boolean = registerType == "typeSignUpFb" || registerType == "typeSignUpEmail"

    override val name: String = when (isSignUp) {
        true -> "Signed Up"
        else -> "Signed In"
    }

    val section: String = when (isSignUp) {
        true -> "signup"
        else -> "login"
    }
    override val optionMap: Map<String, Any?> = mutableMapOf<String, Any?>(
        "section" to section,
        "subsection" to section,
        "account_method" to method,
        "is_success" to isSuccess,
        "username" to email,
        "account_id" to accountGuid
    ).also { map ->
        if (isSignUp) {
            // Sign-ups also carry email and full name; for example, typeSignUpEmail gives Signed
            // Up, section signup, method email and these two extra keys.
            map["email"] = email
            map["full_name"] = fullName
        }
    }
}
