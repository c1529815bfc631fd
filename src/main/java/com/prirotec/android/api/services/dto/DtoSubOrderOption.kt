/*
 * Holds a name and value string pair, both optional and serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoSubOrderOption(
    val name: String? = null,
    val value: String? = null
) : Serializable
