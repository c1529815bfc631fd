/*
 * Holds an email and three optional strings that default to null, read and written as JSON by a
 * generated Moshi adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoUserRequest(
    val email: String?,
    val password: String? = null,
    val fullName: String? = null,
    val reCaptchaResponse: String? = null
)
