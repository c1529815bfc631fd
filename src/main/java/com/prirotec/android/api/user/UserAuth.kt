/*
 * Holds a session's token, user claims and token info, and answers role and login checks from
 * them.
 */
package com.prirotec.android.api.user

import java.io.Serializable
import java.time.Instant

data class UserAuth(
    val token: String = "",
    val auth: String = "",
    val user: UserInfo? = null,
    val tokenInfo: TokenInfo = TokenInfo(),
    val memberSince: Instant? = null,
) : Serializable {
    
    fun hasRole(role: String): Boolean {
        // Roles are split on commas with no trimming, so "a, b" does not match "b".
        return user?.role?.split(',')?.any { it == role } ?: false
    }
    
    fun isLoggedIn(): Boolean {
        return token.isNotEmpty() && !user?.email.isNullOrEmpty()
    }
}
