package com.selviren.mobile.sdk.postpurchase.payload

import com.selviren.mobile.sdk.analytics.payloads.models.Payload
import com.selviren.mobile.sdk.postpurchase.PostPurchaseRequestType

/**
 * Represents the post-purchase authorization payload data class.
 *
 * This data class holds information necessary for post-purchase authorization operations, providing
 * methods to convert the payload data into a map of parameters.
 *
 * @property clientId Client identifier for the authorization request.
 * @property scope Scope requested in the authorization request.
 * @property redirectUri The redirect URI for the authorization request.
 * @property locale The locale or language code for the authorization request.
 * @property state State value passed with the authorization request.
 * @property loginHint Hint for login identification.
 * @property responseType Response type for the authorization request.
 */
internal data class PostPurchaseAuthorizePayload(
    val clientId: String,
    val scope: String,
    val redirectUri: String,
    val locale: String?,
    val state: String?,
    val loginHint: String?,
    val responseType: String?,
) : Payload {

    /**
     * Null optional fields are kept as entries with null values rather than dropped, so every key
     * is always present. The "action" value is the enum constant's name, so renaming that constant
     * changes what is sent.
     */
    override fun toParams(): Map<String, String?> {
        return mutableMapOf(
            "action" to PostPurchaseRequestType.PostPurchaseAuthorizationRequest.name,
            "clientId" to clientId,
            "scope" to scope,
            "redirectUri" to redirectUri,
            "locale" to locale,
            "state" to state,
            "loginHint" to loginHint,
            "responseType" to responseType,
        )
    }

    /**
     * Declared after toParams but initialized at construction, so getPayloadType always returns
     * "postPurchase", matching the other post-purchase payloads.
     */
    internal val payloadType = "postPurchase"

    override fun getPayloadType(): String {
        return payloadType
    }
}
