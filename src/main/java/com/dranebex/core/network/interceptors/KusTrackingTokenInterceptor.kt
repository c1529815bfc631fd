/*
 * Attaches a tracking token header to every request, fetching a token first when the repository
 * has none. When the stored token is missing or blank, it sends a GET to the current-token
 * endpoint, then parses and saves the result, and sends the original request with the new token.
 * If that fetch fails, the original request goes out unchanged. Every network call goes through
 * proceedDeletingTokenOnError, which clears the stored token on a 401, so the next request fetches
 * a new one.
 */
package com.dranebex.core.network.interceptors

import com.dranebex.core.models.KusTrackingToken
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.utils.log.KusLog
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class KusTrackingTokenInterceptor(
    private val moshi: Moshi,
    private val baseUrl: String,
    private val trackingTokenRepository: KusTrackingTokenRepository
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val trackingToken = trackingTokenRepository.getToken()
        val originalRequest = chain.request()

        // isNullOrBlank is true for a null token object, a null token string, or a string of only
        // whitespace.
        return if (trackingToken?.token.isNullOrBlank()) {
            KusLog.kusLogDebug("Fetching TT from interceptor")
            originalRequest
                .newBuilder()
                .method("GET", null)
                .url("$baseUrl/c/v1/tracking/tokens/current")
                .addHeaders(trackingToken?.token ?: "")
                .let { request ->
                    val response = proceedDeletingTokenOnError(chain, request.build())
                    if (response.isSuccessful) {
                        val newToken = moshi.adapter(KusTrackingToken::class.java)
                            .fromJson(response.body?.string())
                        KusLog.kusLogDebug("TT Response $newToken")
                        // If the JSON maps to null, nothing is saved, and the retried request
                        // carries an empty token header.
                        newToken?.let { trackingTokenRepository.saveTrackingToken(it) }
                        originalRequest
                            .newBuilder()
                            .addHeaders(newToken?.token ?: "")
                            .build().let { finalRequest ->
                                proceedDeletingTokenOnError(
                                    chain,
                                    finalRequest
                                )
                            }
                    } else response.apply { response.close() }.let {
                        proceedDeletingTokenOnError(chain, originalRequest)
                    }
                }
        } else
            proceedDeletingTokenOnError(
                chain,
                originalRequest
                    .newBuilder()
                    .addHeaders(trackingToken?.token ?: "")
                    .build()
            )
    }

    private fun Request.Builder.addHeaders(trackingToken: String): Request.Builder {
        return this.header("x-dranebex-tracking-token", trackingToken)
    }

    private fun proceedDeletingTokenOnError(chain: Interceptor.Chain, request: Request): Response {
        val response = chain.proceed(request)
        when (response.code) {
            // Only a 401 clears the token; any other code leaves the repository as it is and
            // returns the response unchanged.
            401 -> trackingTokenRepository.clear()
        }
        return response
    }
}
