package com.selviren.mobile.sdk.logging

import android.util.Log
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel

/**
 * The SDK's log: each line is tagged with the class it comes from and written through
 * [Logger3.LogWriter], which applies the level set by the merchant, the config and overrides.
 */
internal object Logger2 {

    fun formatMessage(from: Any?, message: String): String =
        "${from?.javaClass?.name ?: "null"}: $message"

    fun logError(from: Any?, message: String, error: Throwable? = null) {
        // A null sender is logged as Logger2 itself.
        Logger3.LogWriter.logError(from ?: this, message, error)
    }

    fun logDebug(from: Any?, message: String) {
        Logger3.LogWriter.logDebug(from ?: this, message)
    }

    fun log(from: Any?, message: String) = logDebug(from, message)

    fun logWarning(from: Any?, message: String) {
        // Warnings skip the log writer. They go straight to Log.w and are dropped only when the
        // level is Off.
        if (Logger3.settings.loggingLevel != KlarnaLoggingLevel.Off) {
            Log.w("KlarnaMobileSDK", formatMessage(from, message))
        }
    }

    fun e(component: Any?, message: String) = logError(component, message)
}
