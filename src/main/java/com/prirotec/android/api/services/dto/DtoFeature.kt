/*
 * A feature entry with a required code and a variation of any JSON shape, which may be null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoFeature(
    val code: String,
    val variation: Any?
) : Serializable
