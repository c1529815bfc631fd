/*
 * Handles log messages from a page. It prefixes the text with the sender's name and picks the
 * SdkLog level from the message's logging type.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.loggingType
import com.selviren.mobile.sdk.core.communication.params.message
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.logging.SdkLog

/**
 * Writes what a page logs to the SDK's log.
 */
internal class LoggingDelegate : NativeFunctionsDelegate {

    enum class LoggingType { debug, info, warning, error }

    override fun canHandleMessage(message: WebViewMessage) = message.action == "log"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        // Example: sender checkout with message hello is logged as "checkout: hello".
        val text = "${message.sender}: ${message.params.message}"
        // A missing type logs at debug level. info shares the debug level, so only warning and
        // error are raised above it. No reply is sent.
        when (message.params.loggingType ?: LoggingType.debug) {
            LoggingType.debug, LoggingType.info -> SdkLog.logDebug(this, text)
            LoggingType.warning -> SdkLog.logWarning(this, text)
            LoggingType.error -> SdkLog.logError(this, text)
        }
    }
}
