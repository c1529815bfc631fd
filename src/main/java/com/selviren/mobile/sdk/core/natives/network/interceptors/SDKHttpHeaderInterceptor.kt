/*
 * An OkHttp interceptor that copies each outgoing request, adds SDK identification headers and
 * passes the copy down the chain.
 */
package com.selviren.mobile.sdk.core.natives.network.interceptors

import com.selviren.mobile.sdk.a.Integration
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the SDK, its integration and session on every request.
 */
internal class SDKHttpHeaderInterceptor(
    private val integration: Integration?,
    private val sessionId: String?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("X-Selviren-Sdk", "android/2.5.1")
            .apply {
                // These headers are skipped, not sent empty, when integration or sessionId is
                // null. header() replaces any existing value with the same name.
                integration?.let { header("X-Selviren-Sdk-Integration", it.productType.stringValue()) }
                sessionId?.let { header("X-Selviren-Sdk-Session", it) }
            }
            .build()
        return chain.proceed(request)
    }
}
