package com.prirotec.android.api.interceptor

import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.HttpException

/**
 * Renews the session token before each request when it has expired. [refreshToken] returns the new
 * token when it renewed one, or null when the current one is still good.
 */
class APIInterceptor(private val refreshToken: () -> String?) : Interceptor {

    /**
     * Called when the server refuses to renew the token, so the session can't go on.
     */
    val tokenExpiredListeners: MutableList<() -> Unit> = CopyOnWriteArrayList()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A refused renewal tells every listener, and the request then still goes out with its
        // existing headers.
        val token = try {
            refreshToken()
        } catch (e: HttpException) {
            // Being copy-on-write, the list can gain or lose listeners while this loop runs.
            tokenExpiredListeners.forEach { it() }
            null
        }
        // A renewed token replaces the one the basic headers put on the request.
        return chain.proceed(
            token?.let { request.newBuilder().header(AUTHORIZATION, "Bearer $it").build() } ?: request
        )
    }

    companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
