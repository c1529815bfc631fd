package com.selviren.mobile.sdk.payments.payload

import com.google.gson.annotations.SerializedName

/**
 * The payload part of a client token.
 */
internal data class ClientTokenPayload(
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("base_url") val baseUrl: String?
)
