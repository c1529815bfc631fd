package com.selviren.mobile.sdk.logging

/**
 * Logs [message] as an error of the receiver.
 */
internal fun Any.logError(message: String, error: Throwable?) = Logger2.logError(this, message, error)
