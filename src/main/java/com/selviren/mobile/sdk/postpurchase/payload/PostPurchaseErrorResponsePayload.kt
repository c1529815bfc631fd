package com.selviren.mobile.sdk.postpurchase.payload

import com.selviren.mobile.sdk.analytics.payloads.models.Payload

/**
 * Represents a data class for post-purchase error response payloads.
 *
 * This data class represents the structure of error responses received during post-purchase operations.
 *
 * @property action The action associated with the error response.
 * @property errorMessage The error message associated with the error response.
 * @property errorStatus The error status associated with the error response.
 * @property isPublic Indicates if the error response is public or not.
 * @property isFatal Indicates if the error is fatal or not.
 */
internal data class PostPurchaseErrorResponsePayload(
    val action: String?,
    val errorMessage: String?,
    val errorStatus: String?,
    val isPublic: Boolean,
    val isFatal: Boolean,
) : Payload {

    /**
     * Unlike the request payloads, null strings are omitted entirely, so the map holds only
     * non-null values and its type is Map<String, String>.
     */
    override fun toParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        action?.let { params["action"] = it }
        errorMessage?.let { params["errorMessage"] = it }
        errorStatus?.let { params["errorStatus"] = it }

        // Both flags are always present, written as "true" or "false" via toString.
        params["isPublic"] = isPublic.toString()
        params["isFatal"] = isFatal.toString()

        return params
    }

    /**
     * Shares the "postPurchase" type with the request payloads; the error is told apart by its
     * fields, not by type.
     */
    override fun getPayloadType(): String {
        return "postPurchase"
    }
}
