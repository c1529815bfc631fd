/*
 * Declares the SDK's logging calls; only error and info take an optional exception.
 */
package com.dranebex.core.utils.log

interface KusLogger {
    fun kusLogPubnub(info: String)
    fun kusLogError(info: String, exception: Exception? = null)
    fun kusLogDebug(info: String)
    fun kusLogInfo(info: String, exception: Exception? = null)
}
