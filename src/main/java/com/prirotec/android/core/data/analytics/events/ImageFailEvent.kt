/*
 * Builds an image-load failure event whose map is assembled once in init. The map holds the url,
 * the error message, a fixed app version string, the SDK level, device maker and model, and the
 * HTTP status. It then adds one entry per network whose capabilities can be read.
 */
package com.prirotec.android.core.data.analytics.events

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import coil.network.HttpException

class ImageFailEvent(url: String?, throwable: Throwable, connectivity: ConnectivityManager) : BaseEvent {
    companion object {
        private const val URL = "url"
        private const val ERROR = "error"
        private const val VERSION = "version"
        private const val ANDROID = "android"
        private const val MANUFACTURER = "manufacturer"
        private const val MODEL = "model"
        private const val CODE = "code"
    }

    override val name = "image_fail"
    /**
     * Assigned only at the end of init, after the network entries are merged in.
     */
    override val optionMap: Map<String, Any?>

    init {
        // Takes the status only from Coil's HttpException with a response; any other failure
        // records 0.
        val code = (throwable as? HttpException)?.response?.code ?: 0
        val map = mutableMapOf<String, Any?>(
            URL to url,
            ERROR to throwable.localizedMessage,
            VERSION to "6.3.3",
            ANDROID to Build.VERSION.SDK_INT,
            MANUFACTURER to Build.MANUFACTURER,
            MODEL to Build.MODEL,
            CODE to code
        )
        // One entry per network transport: whether it offers internet access
        map += connectivity.allNetworks.mapNotNull { network ->
            connectivity.getNetworkCapabilities(network)?.let { cap ->
                when {
                    // Checks run in this order, so a network that reports several transports gets
                    // the first match, e.g. cellular plus VPN is labelled Cellular; networks with
                    // null capabilities are skipped.
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wifi"
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
                    else -> "Unknown"
                } to cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        // Two networks with the same label share one key, so the later one's internet flag
        // overwrites the earlier.
        optionMap = map
    }
}
