/*
 * Writes the SDK's log lines to Android's Log under one tag, and one shared LoggingSettings gates
 * them. Its level decides what gets written, and its modifier decides which caller may still
 * change that level, so setLoggingLevel must run before the writes it is meant to affect. Each
 * writer returns a short summary of the line it wrote, or an empty string when it wrote nothing.
 */
package com.selviren.mobile.sdk.logging

import android.content.pm.ApplicationInfo
import android.util.Log
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon

internal object LogOutput {

    /**
     * SdkLog.logWarning also reads this level, so a change made here governs warnings as well.
     */
    val settings = LoggingSettings()

    @JvmStatic
    fun logError(from: Any, message: String) {
        // Passes no throwable and discards the summary that the writer returns.
        LogWriter.logError(from, message)
    }

    object LogWriter {

        fun logDebug(from: Any, message: String, error: Throwable? = null): String {
            val shouldLog = KlarnaMobileSDKCommon.application?.let {
                // Debug output needs both a debuggable app and Verbose level; with no application
                // set it is never logged.
                return@let 0 != (it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) && settings.loggingLevel == KlarnaLoggingLevel.Verbose
            } ?: false

            // Returns the line that was logged, or an empty string when nothing was written.
            return if (shouldLog) {
                if (error != null) Log.d("KlarnaMobileSDK", SdkLog.formatMessage(from, message), error)
                else Log.d("KlarnaMobileSDK", SdkLog.formatMessage(from, message))

                "debug, ${settings.accessLevel.name}, $message"
            } else {
                ""
            }
        }

        @JvmStatic
        fun logError(from: Any, message: String, error: Throwable? = null): String {
            // Errors are written at every level except Off, regardless of whether the app is
            // debuggable.
            return if (settings.loggingLevel != KlarnaLoggingLevel.Off) {
                if (error != null) Log.e("KlarnaMobileSDK", SdkLog.formatMessage(from, message), error)
                else Log.e("KlarnaMobileSDK", SdkLog.formatMessage(from, message))

                "error, ${settings.accessLevel.name}, $message"
            } else "" //NO LOGS FOR YOU
        }

        fun setLoggingLevel(loggingLevel: KlarnaLoggingLevel, modifier: LogModifier) {
            // An equal or later modifier replaces the level; an earlier one is ignored. For
            // example, after MERCHANT sets Verbose, a CONFIG call is dropped but SIGNAL applies.
            if (modifier.ordinal >= settings.modifier.ordinal) {
                settings.modifier = modifier
                settings.loggingLevel = loggingLevel
            }
        }
    }
}
