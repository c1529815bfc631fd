/*
 * Nonce payload with an optional username that defaults to null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoAuthorizeNonce(
        val nonce: String,
        val username: String? = null
) {
}
