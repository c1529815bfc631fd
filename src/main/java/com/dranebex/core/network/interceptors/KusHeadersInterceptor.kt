/*
 * Stamps every outgoing OkHttp request with a fixed set of client headers before passing it down
 * the chain. intercept copies the request into a builder and sets the identification, language,
 * client, version and JSON content-type headers. It then adds the user-agent header through
 * addUserAgentHeader, which logs a failure instead of throwing it, so the request still proceeds.
 * The language comes from the injected locale when there is one, otherwise from the device
 * default.
 */
package com.dranebex.core.network.interceptors

import android.os.Build
import com.dranebex.core.utils.extensions.formattedLanguage
import com.dranebex.core.utils.log.KusLog
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class KusHeadersInterceptor(
    val locale: Locale?
) : Interceptor {
    companion object {
        private const val HEADER_KEY_USER_AGENT = "User_Agent"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        // header() replaces any value already set under the same name, so these values override
        // ones the caller put on the request.
        requestBuilder.header("X-Dranebex", "dranebex")
        // A null locale falls back to the JVM default locale's language code; for example, a
        // default of en_US yields "en".
        val strLocale: String = locale?.formattedLanguage() ?: Locale.getDefault().language
        requestBuilder.header("Accept-Language", strLocale)
        requestBuilder.header("x-dranebex-client", "customer-android")
        requestBuilder.header("x-dranebex-version", "release-v2.10.6")
        requestBuilder.header("Content-Type", "application/json")
        addUserAgentHeader(requestBuilder)

        return chain.proceed(requestBuilder.build())
    }

    private fun addUserAgentHeader(requestBuilder: Request.Builder): Request.Builder {
        try {
            requestBuilder.header(HEADER_KEY_USER_AGENT, getUserAgentHeaderValue())
        } catch (e: Exception) {
            KusLog.kusLogInfo("Error while adding UserAgentHeader", e)
        }
        return requestBuilder
    }

    /**
     * Yields e.g. "com.dranebex.core/2.10.6 (Pixel 7; android 14;)" from the device model and OS
     * release.
     */
    fun getUserAgentHeaderValue(): String {
        val model = Build.MODEL
        val androidVersion = Build.VERSION.RELEASE
        return "com.dranebex.core/2.10.6 ($model; android $androidVersion;)"
    }
}
