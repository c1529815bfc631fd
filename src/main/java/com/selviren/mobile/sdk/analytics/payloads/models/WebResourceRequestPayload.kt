package com.selviren.mobile.sdk.analytics.payloads.models

import android.os.Build
import android.webkit.WebResourceRequest
import com.selviren.mobile.sdk.util.GsonHolder

/**
 * Payload for analytics related to web resource requests.
 * Part of the data models related to analytics payloads.
 * @param url Url the request originated from.
 * @param isForMainFrame Returns whether the WebView was the target for request.
 * @param isRedirect Returns whether the resource request was caused by a redirect.
 * @param hasGesture Returns whether the request was associated with a user gesture.
 * @param method The request method
 * @param requestHeaders Optional headers.
 */
internal data class WebResourceRequestPayload(
    val url: String?,
    val isForMainFrame: Boolean?,
    val isRedirect: Boolean?,
    val hasGesture: Boolean?,
    val method: String?,
    val requestHeaders: String?,
) : Payload {

    /**
     * Function that converts the payload into a map.
     * @return Payload in map.
     */
    override fun toMap(): MutableMap<String, String?> {
        // hasGesture is converted without a null check, so a missing value becomes the text
        // "null", while the other booleans stay null.
        return mutableMapOf(
            "url" to url,
            "isForMainFrame" to isForMainFrame?.let { it.toString() },
            "isRedirect" to isRedirect?.let { it.toString() },
            "hasGesture" to hasGesture.toString(),
            "method" to method,
            "headers" to requestHeaders
        )
    }

    /**
     * Function that may need to be overridden by the client-facing API to set the payload type.
     * @return Payload type.
     */
    override fun payloadType(): String {
        return "webResourceRequest"
    }

    /**
     * Companion object for the [WebResourceRequestPayload] class that creates instances from web requests.
     */
    companion object Factory {

        /**
         * Function to create a [WebResourceRequestPayload] instance from the data provided by a given [WebResourceRequest] instance.
         * @param webResourceRequest [WebResourceRequest] instance to read the data from.
         * @return [WebResourceRequestPayload] instance.
         */
        fun fromWebResourceRequest(webResourceRequest: WebResourceRequest?): WebResourceRequestPayload {
            // WebResourceRequest.isRedirect is only available from API 24 (N); older devices and a
            // null request report null.
            val isRedirectValue =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    webResourceRequest != null
                ) {
                    webResourceRequest.isRedirect
                } else {
                    null
                }
            // A null request still yields a payload, with every field null apart from what the
            // serializer returns for null headers.
            return WebResourceRequestPayload(
                url = webResourceRequest?.url?.toString(),
                isForMainFrame = webResourceRequest?.isForMainFrame,
                isRedirect = isRedirectValue,
                hasGesture = webResourceRequest?.hasGesture(),
                method = webResourceRequest?.method,
                requestHeaders = GsonHolder.serialize(webResourceRequest?.requestHeaders, false)
            )
        }
    }
}
