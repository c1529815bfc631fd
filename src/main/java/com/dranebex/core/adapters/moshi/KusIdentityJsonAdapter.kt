/*
 * Turns a JSON document whose data entry has the IDENTITY type into a KusIdentifiedCustomer, or
 * returns null and logs both locally and remotely for any other shape. Moshi passes the two
 * delegate adapters as extra parameters of the @FromJson method. The envelope is parsed first to
 * check the type, then only its attributes become the customer. The id, the raw tree and the
 * related customer id are set on the result afterwards.
 */
package com.dranebex.core.adapters.moshi

import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusIdentityJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusIdentifiedCustomerAdapter: JsonAdapter<KusIdentifiedCustomer>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
    ): KusIdentifiedCustomer? {
        // The whole value is read into a tree once, so it can be parsed as the envelope, parsed
        // again in part as the attributes, and kept as rawJson.
        val rawJson = jsonReader.readJsonValue()
        val dataModel = kusObjectBaseModelAdapter.fromJsonValue(rawJson)?.data
        val identityCustomer: KusIdentifiedCustomer?

        if (dataModel != null && dataModel.type == KusModelType.IDENTITY) {
            identityCustomer = kusIdentifiedCustomerAdapter.fromJsonValue(dataModel.attributes)
            identityCustomer?.id = dataModel.id
            identityCustomer?.rawJson = rawJson
            // Becomes null when relationships, customer or its data entry is absent.
            identityCustomer?.customerId = dataModel.relationships?.customer?.data?.id
        } else {
            KusRemoteLog.logError(
                KusIdentityJsonAdapter::class.toString(),
                "Expected Document type is: tracking_identity."
                    + " Returned Document type is: ${dataModel?.type}\""
            )
            KusLog.kusLogError("Error in conversion of Model object. Expected Document type is: tracking_identity. Returned Document type is: ${dataModel?.type}")
            identityCustomer = null
        }
        return identityCustomer
    }
}
