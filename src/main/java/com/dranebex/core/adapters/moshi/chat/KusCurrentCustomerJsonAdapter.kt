/*
 * Reads a customer envelope into KusCurrentCustomer and copies the envelope id onto it. Any other
 * or missing document is logged locally and remotely and gives null.
 */
package com.dranebex.core.adapters.moshi.chat

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.chat.KusCurrentCustomer
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

/**
 * Unwraps a customer document into the current customer, adding its id.
 */
internal class KusCurrentCustomerJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusCurrentCustomerAdapter: JsonAdapter<KusCurrentCustomer>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>
    ): KusCurrentCustomer? {
        // The whole value is read into a tree so the attributes can be parsed from it afterwards.
        val model = kusObjectBaseModelAdapter.fromJsonValue(jsonReader.readJsonValue())?.data
        // A null model, when there is no envelope data, also falls through to the error path and
        // logs type null.
        if (model != null && model.type == KusModelType.CUSTOMER) {
            // The id is set only when the attributes parse to a non-null customer.
            return kusCurrentCustomerAdapter.fromJsonValue(model.attributes)?.apply { id = model.id }
        }
        KusRemoteLog.logError(
            KusCurrentCustomerJsonAdapter::class.toString(),
            "Expected Document type is: customer. Returned Document type is: ${model?.type}"
        )
        KusLog.kusLogError("Error in conversion of Model object. Expected Document type is: customer. Returned Document type is: ${model?.type}")
        return null
    }
}
