/*
 * Wraps one non-null client token string and is Java Serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoClientToken(
    val clientToken: String
): Serializable
