/*
 * An Exception subclass with an optional message and no further state.
 */
package com.dranebex.core.exception

class KusFileNotSupportedException(message: String? = null) : Exception(message)
