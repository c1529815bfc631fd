/*
 * A request body that carries an access token, written under the JSON key access_token and marked
 * Serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoFacebookLoginRequest(
    @Json(name = "access_token") val accessToken: String
) : Serializable
