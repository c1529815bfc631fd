/*
 * Intercepts WebView resource requests aimed at an in-app bridge path and answers them locally
 * with JSON instead of loading them. Both shouldInterceptRequest overloads go through
 * interceptCardScanRequest, which requires the bridge path and a trusted referer, picks a
 * subclass-built response by path segment, and falls back to the superclass whenever it gets null.
 * createScanEnabledResponse and createScanResponse serialize payloads through GsonHolder into JSON
 * responses that subclasses can return; every failure is logged and turns into null.
 */
package com.selviren.mobile.sdk.core.webview.interception

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.GsonHolder
import com.selviren.mobile.sdk.core.communication.CardScanPayload
import com.selviren.mobile.sdk.core.communication.CardScanRequest
import com.selviren.mobile.sdk.core.webview.n.AbstractWebViewClient
import java.io.ByteArrayInputStream

internal abstract class CardScanningInterceptor(sdkComponent: SdkComponent?) : AbstractWebViewClient(sdkComponent) {

    /**
     * A host passes if it equals one of these or is a subdomain of one, so pay.checkout.example
     * passes but evilcheckout.example does not.
     */
    private val allowedDomains = arrayOf(
        "checkout.example",
        "checkout-net.example",
        "checkoutcdn.example"
    )

    /**
     * Receives the bridge request's id query parameter, which may be null; returning null lets the
     * request fall through to the superclass.
     */
    abstract fun buildCardNumberResponse(id: String?): WebResourceResponse?

    abstract fun buildCardScanEnabledResponse(id: String?): WebResourceResponse?

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun interceptCardScanRequest(url: String?, request: WebResourceRequest?): WebResourceResponse? {
        // Any exception while parsing or building is logged and becomes null, so the WebView then
        // loads the request normally.
        return try {
            val pgw = Uri.parse(url)
            // contains matches the path name anywhere in the url, the query included; the referer
            // check must also pass.
            if (!(url?.contains(PGW_IN_APP_SDK_BRIDGE_PATH) == true && isTrustedReferer(request, pgw))) {
                return null
            }
            // Segments are compared whole and the scan method is tried first; for example
            // .../pgw-in-app-sdk-bridge/cardScanningEnabled?id=7 yields
            // buildCardScanEnabledResponse("7").
            if (pgw.pathSegments.contains(SCAN_CARD_NO_AND_EXPIRATION_METHOD_NAME)) {
                buildCardNumberResponse(pgw.getQueryParameter("id"))
            } else if (pgw.pathSegments.contains(CARD_SCANNING_ENABLED_METHOD_NAME)) {
                buildCardScanEnabledResponse(pgw.getQueryParameter("id"))
            } else null
        } catch (t: Throwable) {
            val message = "Failed to parse url for pgw, exception: ${t.message}"
            SdkLog.logError(this, message)
            val event = EventLogger.createError("failedToProcessCardScanning", message)
            EventLogger.logEvent(this, event)
            null
        }
    }

    /**
     * This overload passes a null request, which isTrustedReferer rejects, so it never intercepts
     * a bridge call and always defers to the superclass.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return interceptCardScanRequest(url, null) ?: super.shouldInterceptRequest(view, url)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return interceptCardScanRequest(request?.url?.toString(), request)
                ?: super.shouldInterceptRequest(view, request)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun isTrustedReferer(request: WebResourceRequest?, pgw: Uri): Boolean {
        if (request == null) return false
        return try {
            val originHosts = mutableListOf<String>()

            // Collect referer host
            val referer = try { request.requestHeaders["Referer"]?.let { Uri.parse(it) } } catch (ignore: Throwable) { null }
            if (referer == null) return false
            val refererHost = referer.host
            // An http referer, or one with no host, rejects the request outright.
            if (refererHost == null || !referer.isHttpsUri()) return false
            originHosts.add(refererHost)

            // Collect the host of the "origin" query parameter
            val headerUri = try { pgw.getQueryParameter("origin")?.let { Uri.parse(it) } } catch (ignore: Throwable) { null }
            // The origin parameter is optional, but when present it must also be https with a
            // host, or the whole check fails.
            if (headerUri != null) {
                val headerHost = headerUri.host
                if (headerHost == null || !headerUri.isHttpsUri()) return false
                originHosts.add(headerHost)
            }

            if (originHosts.size == 0) { // Require at least one host available
                return false
            }

            originHosts.none { host -> allowedDomains.none { allowedHost -> isHostWithinDomain(host, allowedHost) } }
        } catch (t: Throwable) {
            val message = "Failed to parse the origin url in pgw request, exception: ${t.message}"
            SdkLog.logError(this, message)
            val event = EventLogger.createError("failedToParseOriginCardScanning", message)
            EventLogger.logEvent(this, event)
            false
        }
    }

    private fun Uri.isHttpsUri(): Boolean {
        return scheme == "https"
    }

    /**
     * Comparison ignores case, and the leading dot in the suffix stops a look-alike such as
     * xcheckout.example from matching checkout.example.
     */
    private fun isHostWithinDomain(host: String, domain: String): Boolean {
        val normalizedHost = host.lowercase()
        val normalizedDomain = domain.lowercase()
        return normalizedHost == normalizedDomain || normalizedHost.endsWith(".$normalizedDomain")
    }

    fun createScanEnabledResponse(id: String?, isCardScanningSupported: Boolean): WebResourceResponse? {
        return try {
            val payload: CardScanPayload = CardScanPayload(id, isCardScanningSupported)
            val scanEnabledResponse: String = GsonHolder.toJson2(payload)
            val bytes: ByteArray = scanEnabledResponse.toByteArray()
            val byteArrayInputStream = ByteArrayInputStream(bytes)

            // Kotlin's toByteArray encodes UTF-8 by default, which matches the declared encoding.
            WebResourceResponse("application/json", "utf-8", byteArrayInputStream)
        } catch (t: Throwable) {
            val message = "Failed to create card scan enabled response, exception: ${t.message}"
            SdkLog.logError(this, message)
            val event = EventLogger.createError("failedToCheckIfCardScanningIsSupported", message)
            EventLogger.logEvent(this, event)
            null
        }
    }

    /**
     * The id is written into the supplied request before serializing; with no request, a
     * CardScanRequest holding only the id is sent, so the page still gets its id back.
     */
    fun createScanResponse(id: String?, cardScanRequest: CardScanRequest?): WebResourceResponse? {
        cardScanRequest?.setId(id)
        return try {
            val payload: String = GsonHolder.toJson2(cardScanRequest ?: CardScanRequest(id, null, null, null, null))
            val bytes: ByteArray = payload.toByteArray()
            val byteArrayInputStream = ByteArrayInputStream(bytes)

            WebResourceResponse("application/json", "utf-8", byteArrayInputStream)
        } catch (t: Throwable) {
            val message = "Failed to create card scanning response, exception: ${t.message}"
            SdkLog.logError(this, message)
            val event = EventLogger.createError("failedToProcessCardScanning", message)
            EventLogger.logEvent(this, event)
            null
        }
    }

    /**
     * The bridge path marker and the two method names, matched against the request url's path
     * segments.
     */
    companion object {
        private const val PGW_IN_APP_SDK_BRIDGE_PATH = "pgw-in-app-sdk-bridge"
        private const val SCAN_CARD_NO_AND_EXPIRATION_METHOD_NAME = "scanCardNoAndExpiration"
        private const val CARD_SCANNING_ENABLED_METHOD_NAME = "cardScanningEnabled"
    }
}
