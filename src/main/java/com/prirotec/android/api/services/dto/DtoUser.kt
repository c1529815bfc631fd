/*
 * Carries a user's account fields as JSON. Every property is nullable and defaults to null, so any
 * missing key leaves its field null, and the keys janeAuth and janeToken map to auth and token.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.time.Instant

@JsonClass(generateAdapter = true)
data class DtoUser(
    val id: Int? = null,
    val accountGuid: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val createdDate: Instant? = null,
    val active: Boolean? = null,
    val deleted: Boolean? = null,
    val lastLoginDate: String? = null,
    val emailsConfirmed: Boolean? = null,
    val accountType: String? = null,
    @Json(name = "janeAuth")
    val auth: String? = null,
    @Json(name = "janeToken")
    val token: String? = null
) : Serializable
