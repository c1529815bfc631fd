/*
 * Carries two optional strings, janeToken and janeAuth, and is serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoToken(
    val janeToken: String?,
    val janeAuth: String?
) : Serializable
