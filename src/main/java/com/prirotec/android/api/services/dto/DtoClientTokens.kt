/*
 * Carries three strings, clientToken, klarnaClientToken and klarnaSessionId, any of which may be
 * null, and is Java Serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoClientTokens(
    val clientToken: String?,
    val klarnaClientToken: String?,
    val klarnaSessionId: String?
) : Serializable
