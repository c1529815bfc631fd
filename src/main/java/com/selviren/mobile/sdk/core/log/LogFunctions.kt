package com.selviren.mobile.sdk.core.log

import com.selviren.mobile.sdk.logging.Logger2

/**
 * Each passes its receiver to the logger as the source of the message.
 */
internal fun Any.logError(message: String, error: Throwable? = null) = Logger2.logError(this, message, error)

internal fun Any.logWarning(message: String) = Logger2.logWarning(this, message)

internal fun Any.logInfo(message: String) = Logger2.logDebug(this, message)

internal fun Any.logDebug(message: String) = Logger2.logDebug(this, message)
