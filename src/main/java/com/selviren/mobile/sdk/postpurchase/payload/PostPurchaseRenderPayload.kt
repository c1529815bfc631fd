package com.selviren.mobile.sdk.postpurchase.payload

import com.selviren.mobile.sdk.analytics.payloads.models.Payload
import com.selviren.mobile.sdk.postpurchase.PostPurchaseRequestType

/**
 * Represents the post-purchase render payload data class.
 *
 * This data class holds information necessary for post-purchase render operations, providing
 * methods to convert the payload data into a map of parameters.
 *
 * @property operationToken The operation token for the render request.
 * @property locale The locale or language code for the render request.
 * @property redirectUri The redirect URI for the render request.
 */
internal data class PostPurchaseRenderPayload(
    val operationToken: String,
    val locale: String?,
    val redirectUri: String?
) : Payload {

    /**
     * operationToken is required; null locale or redirectUri are kept as null-valued entries, not
     * removed. The action is the PostPurchaseRenderOperation constant's name.
     */
    override fun toParams(): Map<String, String?> {
        return mutableMapOf(
            "action" to PostPurchaseRequestType.PostPurchaseRenderOperation.name,
            "operationToken" to operationToken,
            "locale" to locale,
            "redirectUri" to redirectUri
        )
    }

    /**
     * Holds the same "postPurchase" type string as the other post-purchase payloads.
     */
    internal val payloadType = "postPurchase"

    override fun getPayloadType(): String {
        return payloadType
    }
}
