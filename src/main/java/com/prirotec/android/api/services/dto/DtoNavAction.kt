/*
 * Navigation action with three required non-null strings, serializable as JSON and through Java
 * serialization.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoNavAction (
    val callToActionText: String,
    val action: String,
    val key: String
) : Serializable
