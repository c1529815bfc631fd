package com.dranebex.core.network.services

import com.dranebex.core.models.KusResult
import com.dranebex.core.utils.log.KusLog

/**
 * Logs [message] and [error] via [log] and returns a [KusResult.Error] wrapping [wrapped].
 */
internal fun logErrorAndWrap(
    log: KusLog,
    message: String,
    error: Exception,
    wrapped: Exception
): KusResult.Error {
    // Both arguments are passed separately so the logged cause can differ from the exception the
    // caller receives.
    log.kusLogError(message, error)
    return KusResult.Error(wrapped)
}
