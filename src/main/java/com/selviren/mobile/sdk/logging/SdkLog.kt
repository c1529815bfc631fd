/*
 * Every method except logWarning hands its line to LogOutput.LogWriter and first swaps a null
 * sender for this object. logWarning only checks that the level is not Off and then writes through
 * Log.w itself.
 */
package com.selviren.mobile.sdk.logging

import android.util.Log
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel

/**
 * The SDK's log: each line is tagged with the class it comes from and written through
 * [LogOutput.LogWriter], which applies the level set by the merchant, the config and overrides.
 */
internal object SdkLog {

    /**
     * A null sender prints as null: formatMessage(null, "x") gives null: x.
     */
    fun formatMessage(from: Any?, message: String): String =
        "${from?.javaClass?.name ?: "null"}: $message"

    fun logError(from: Any?, message: String, error: Throwable? = null) {
        LogOutput.LogWriter.logError(from ?: this, message, error)
    }

    fun logDebug(from: Any?, message: String) {
        LogOutput.LogWriter.logDebug(from ?: this, message)
    }

    fun log(from: Any?, message: String) = logDebug(from, message)

    fun logWarning(from: Any?, message: String) {
        if (LogOutput.settings.loggingLevel != KlarnaLoggingLevel.Off) {
            Log.w("KlarnaMobileSDK", formatMessage(from, message))
        }
    }

    fun e(component: Any?, message: String) = logError(component, message)
}
