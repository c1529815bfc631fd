/*
 * Lists sign-up providers; the JSON name and the stored type string are both "facebook".
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AuthSignUpType(private val type: String) {
    @Json(name = "facebook") Facebook("facebook")
}
