/*
 * Maps token claims such as nameid, email and exp onto user fields for Moshi, and derives a
 * display name and an employee flag.
 */
package com.prirotec.android.api.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UserInfo(
    @Json(name = "nameid") val accountGuid: String,
    @Json(name = "email") val email: String,
    @Json(name = "unique_name") val firstName: String? = null,
    @Json(name = "family_name") val lastName: String? = null,
    val role: String? = null,
    val iss: String? = null,
    val aud: String? = null,
    @Json(name = "exp") val expireTime: Long = 0L,
    val nbf: Long = 0L,
) : Serializable {
    
    /**
     * Becomes blank when both names are null, and trim drops the space left by a single missing
     * name.
     */
    val name: String =
        "${firstName ?: ""} ${lastName ?: ""}".trim()

    /**
     * Case-insensitive substring test, so any role text containing "employee" counts.
     */
    val isEmployee: Boolean =
        role?.lowercase()?.contains("employee") == true
}
