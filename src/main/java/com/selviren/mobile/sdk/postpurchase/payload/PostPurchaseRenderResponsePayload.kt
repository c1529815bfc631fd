package com.selviren.mobile.sdk.postpurchase.payload

import com.selviren.mobile.sdk.api.postpurchase.KlarnaPostPurchaseRenderResult
import com.selviren.mobile.sdk.analytics.payloads.models.Payload

/**
 * Represents the data class for post-purchase render response.
 *
 * This data class represents the structure of the response received during the rendering operation
 * of post-purchase data.
 *
 * @property renderResult The result of the rendering operation.
 */
internal data class PostPurchaseRenderResponsePayload(
    val renderResult: KlarnaPostPurchaseRenderResult?,
) : Payload {

    /**
     * There is no "action" key here. A null renderResult still produces the
     * "renderOperationResult" key, with a null value.
     */
    override fun toParams(): Map<String, String?> {
        return mutableMapOf(
            "renderOperationResult" to renderResult?.value
        )
    }

    override fun getPayloadType(): String {
        return "postPurchase"
    }
}
