package com.selviren.mobile.sdk.util

import java.security.SecureRandom
import java.util.UUID

/**
 * Provides an identifier generator.
 *
 */
internal object IdGenerator {

    /**
     * A single instance is shared by every use of this object.
     */
    val secureRandom = SecureRandom()


    /**
     * Generate a random [UUID].
     *
     */
    fun generateUuid(): UUID = UUID.randomUUID()
}
