package com.selviren.mobile.sdk.logging

/**
 * Logs [message] as an error of the receiver.
 */
internal fun Any.logError(message: String, error: Throwable?) = SdkLog.logError(this, message, error)
