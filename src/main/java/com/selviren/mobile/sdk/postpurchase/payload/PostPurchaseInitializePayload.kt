package com.selviren.mobile.sdk.postpurchase.payload

import com.selviren.mobile.sdk.analytics.payloads.models.Payload
import com.selviren.mobile.sdk.postpurchase.PostPurchaseRequestType

/**
 * Represents the post-purchase initialization payload data class.
 *
 * This data class holds information necessary for post-purchase initialization operations, providing
 * methods to convert the payload data into a map of parameters.
 *
 * @property locale The locale or language code for the initialization request.
 * @property purchaseCountry The country of purchase for the request.
 * @property design The design settings or identifier for the initialization request.
 */
internal data class PostPurchaseInitializePayload(
    val locale: String,
    val purchaseCountry: String,
    val design: String?
) : Payload {

    /**
     * locale and purchaseCountry are non-null and always sent; a null design stays in the map as a
     * null value. The action is the PostPurchaseInitialize constant's name.
     */
    override fun toParams(): Map<String, String?> {
        return mutableMapOf(
            "action" to PostPurchaseRequestType.PostPurchaseInitialize.name,
            "locale" to locale,
            "purchaseCountry" to purchaseCountry,
            "design" to design,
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
