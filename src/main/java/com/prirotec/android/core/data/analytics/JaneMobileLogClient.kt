/*
 * Reports non-crash HTTP failures wrapped as AppHttpException to the native API as warnings.
 * onEvent reads the raw response and its request, the first stack frame, the current transport
 * type and the timing. It collects these in a map, drops null values and enqueues logWarning with
 * a BaseCallback. Requests to the log endpoint itself are skipped. Any exception while building
 * the report is only written to Timber and is not thrown to the caller.
 */
package com.prirotec.android.core.data.analytics

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.prirotec.android.api.data.AppHttpException
import com.prirotec.android.api.services.BaseCallback
import com.prirotec.android.api.services.NativeAPI
import com.prirotec.android.api.utils.ApiUtils
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import java.util.Locale
import timber.log.Timber

class JaneMobileLogClient constructor(
    private val connectivityManager: ConnectivityManager,
    private val apiUtils: ApiUtils,
    private val nativeAPI: NativeAPI
) : BaseAnalyticsClient {
    companion object {
        /**
         * Turns header pairs into "name=value;" items separated by spaces, for example
         * ("A","1"),("B","2") gives "A=1; B=2;".
         */
        private fun Iterable<Pair<String, String>>.convertToString(): String {
            return joinToString(" ") {
                buildString {
                    append(it.first)
                    append('=')
                    append(it.second)
                    append(';')
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private val connectivityType: String?
        get() {
            // Before API 23 there is no activeNetwork, so this picks the first entry in
            // allNetworks whose NetworkInfo type, subtype and their names all match
            // activeNetworkInfo.
            val activeNetwork = if (Build.VERSION.SDK_INT < 23) {
                val networkInfo = connectivityManager.activeNetworkInfo
                @Suppress("DEPRECATION", "Deprecation")
                connectivityManager.allNetworks.find { network ->
                    val info = connectivityManager.getNetworkInfo(network)
                    info?.type == networkInfo?.type && info?.subtype == networkInfo?.subtype &&
                            info?.typeName == networkInfo?.typeName && info?.subtypeName == networkInfo?.subtypeName
                }
            } else {
                connectivityManager.activeNetwork
            }
            return if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null) {
                    // Checked in this order, so a network that reports both cellular and VPN
                    // transport is labelled "cellular"; any other transport gives null.
                    return when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                            "cellular"
                        }
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }

    override fun onEvent(event: BaseEvent) {
        if (event is ExceptionEvent && event.throwable is AppHttpException && !event.isCrash) {
            runCatching {
                // This return leaves onEvent itself, not just the lambda, so a response-less error
                // sends nothing.
                val response = event.throwable.response()?.raw() ?: return
                val request = response.request
                // Uses the first frame of the cause when there is a cause, otherwise the
                // throwable's own first frame; the result is null if both arrays are empty or the
                // lookup throws.
                val st = runCatching {
                    (event.throwable.cause?.stackTrace?.getOrNull(0)
                        ?: (event.throwable as AppHttpException).stackTrace.getOrNull(0))
                }.getOrNull()
                val url = request.url
                // Failures of the log endpoint itself are not reported back to it
                if (url.toString().startsWith(apiUtils.nativeApiUrl, true) && url.pathSegments.getOrNull(0) == "log") {
                    return@runCatching
                }
                with(mutableMapOf<String, Any?>()) {
                    this["message"] = event.userError?.message ?: response.message.toString()
                    this["fileName"] = st?.fileName
                    // A missing frame gives 0 here rather than null, so lineNumber is always kept
                    // by the null filter below.
                    this["lineNumber"] = st?.lineNumber ?: 0
                    this["methodName"] = st?.methodName
                    this["errorDescription"] = event.throwable.message ?: response.message.toString()
                    this["requestAction"] = request.method.uppercase(Locale.ROOT)
                    // Only a header named exactly "Authorization" is dropped, because the
                    // comparison is case-sensitive.
                    this["requestHeaders"] = request.headers.filterNot { header -> header.first == "Authorization" }.convertToString()
                    this["connection"] = connectivityType
                    // Milliseconds are converted to seconds, for example sent at 1000 and received
                    // at 2500 gives 1.5.
                    this["duration"] = (response.receivedResponseAtMillis - response.sentRequestAtMillis) / 1000.0
                    // A URL starting with loginApiUrl, ignoring case, is replaced by a
                    // placeholder.
                    this["url"] = if (!url.toString().startsWith(apiUtils.loginApiUrl, true)) {
                        url.toString()
                    } else {
                        "[login url suppressed]"
                    }
                    this["HTTPStatus"] = response.toString()
                    this["responseStatusCode"] = response.code.toString()
                    this["responseHeaders"] = response.headers.convertToString()
                    this["responseBody"] = event.throwable.errorBody
                    // Null entries, such as fileName with no frame or an unknown connection, are
                    // removed before the cast to a non-null map; the request is enqueued, so
                    // onEvent does not wait for it.
                    @Suppress("UNCHECKED_CAST")
                    nativeAPI.logWarning(filterValues { it != null } as Map<String, Any>).enqueue(BaseCallback())
                }
            }.onFailure {
                // Failures while building or enqueueing the report are only logged locally.
                Timber.e(it, "JaneMobileLogClient")
            }
        }
    }
}
