/*
 * Extension shortcuts that log through SdkLog with the receiver as the source. logInfo writes at
 * debug level, the same as logDebug.
 */
package com.selviren.mobile.sdk.core.log

import com.selviren.mobile.sdk.logging.SdkLog

internal fun Any.logError(message: String, error: Throwable? = null) = SdkLog.logError(this, message, error)

internal fun Any.logWarning(message: String) = SdkLog.logWarning(this, message)

internal fun Any.logInfo(message: String) = SdkLog.logDebug(this, message)

internal fun Any.logDebug(message: String) = SdkLog.logDebug(this, message)
