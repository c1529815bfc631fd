package com.dranebex.core.utils.log

interface KusRemoteLogger {
    /**
     * Exception defaults to null, so callers may report a message alone.
     */
    fun logError(tag: String, message: String, exception: Exception? = null)
}
