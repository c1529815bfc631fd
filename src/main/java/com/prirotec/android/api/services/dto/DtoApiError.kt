/*
 * Serializable error body holding two optional messages, exposing one combined error text.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoApiError(
    val message: String? = null,
    val exceptionMessage: String? = null
) : Serializable {
    /**
     * Computed once at construction: exceptionMessage is used unless it is null or empty, and then
     * message is used instead, which may itself be null.
     */
    val error = if (exceptionMessage.isNullOrEmpty()) message else exceptionMessage
}
