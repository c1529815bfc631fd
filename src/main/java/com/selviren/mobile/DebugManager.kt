package com.selviren.mobile

import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.WebView

/**
 * Debug settings of the SDK.
 */
internal class DebugManager {

    /**
     * Lets a debuggable app inspect the SDK's web views while it runs against [endpointOverride].
     */
    fun applyDebugSettings(context: Context) {
        // Reads the manifest's debuggable flag at runtime, not the build type of this code.
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // Both must hold. Release builds and builds without an override keep inspection off.
        if (debuggable && endpointOverride != null) {
            // This setting is process-wide, covers every WebView in the app, and is never turned
            // back off here.
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    companion object {
        /**
         * Scheme, host and port that every request of the SDK is sent to instead of the one it
         * names, e.g. a replacement of the remote hosts on this machine; null leaves requests as
         * they are.
         */
        @Volatile
        @JvmStatic
        var endpointOverride: String? = null
    }
}
