/*
 * An Exception subclass whose only addition is an optional message.
 */
package com.dranebex.core.exception

class KusApplicationException(message: String? = null) : Exception(message)
