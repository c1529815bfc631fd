/*
 * Moshi-serialized token info mapping the JSON key exp to expireTime, default 0.
 */
package com.prirotec.android.api.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TokenInfo(
    @Json(name = "exp") val expireTime: Long = 0
): Serializable
