/*
 * An Exception subclass with an optional message and no further state.
 */
package com.dranebex.core.exception

class KusFileTooLargeException(message: String? = null) : Exception(message)
