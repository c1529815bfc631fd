package com.prirotec.android.api.interceptor

import com.prirotec.android.api.services.LoginAPI
import com.prirotec.android.api.user.UserSessionImpl
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

/**
 * Renews the session token through the login service: with the stored auth for a signed-in user,
 * or as a guest when [supportsGuest] (a signed-out user without a token gets a guest one).
 */
class TokenRefresher(
    val userSession: UserSessionImpl,
    private val loginAPI: LoginAPI,
    private val guestFlag: () -> Boolean = { false },
) {
    /** Read on each use: the backend's flags arrive after this is built. */
    val supportsGuest: Boolean get() = guestFlag()

    /**
     * Set to renew on the next request even though the token has not expired.
     */
    val forceRefresh = AtomicBoolean(false)

    // The renewal request goes through the same client, so its own interceptor pass must not renew again.
    private var refreshing = false

    /**
     * Returns the new token when one was fetched, null when none was needed. Throws HttpException
     * when the server refuses to renew.
     */
    @Synchronized
    fun refreshTokenIfNeeded(): String? {
        // A signed-out user without a token starts a guest session when guests are supported.
        if (refreshing || !(forceRefresh.getAndSet(false) || userSession.isTokenExpired() ||
                supportsGuest && userSession.userAuth.token.isEmpty())) return null
        // A signed-in user renews with its stored auth, a signed-out one gets a guest token, or
        // nothing happens.
        val call = when {
            userSession.isLoggedIn() -> loginAPI.refreshToken(userSession.userAuth.auth)
            supportsGuest -> loginAPI.refreshTokenGuest("")
            else -> return null
        }
        // Set only around execute while this thread holds the lock, so the nested interceptor pass
        // returns null.
        refreshing = true
        val response = try {
            call.execute()
        } finally {
            refreshing = false
        }
        val token = response.body()
        // A failed response or an empty body counts as a refusal, and the caller notifies its
        // listeners.
        if (!response.isSuccessful || token == null) throw HttpException(response)
        // Blocks the calling thread until both tokens are stored, so the next request sees them.
        runBlocking { userSession.saveTokens(token.janeToken, token.janeAuth) }
        return token.janeToken
    }
}
