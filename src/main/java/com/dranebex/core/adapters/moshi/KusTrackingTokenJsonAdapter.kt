/*
 * Turns a JSON document with a TRACKING_TOKEN data entry into a KusTrackingToken, or returns null
 * and logs otherwise. The envelope is parsed to check the type, then the attributes become the
 * token. The id, the raw tree and the related customer id are set after that parsing, so the token
 * adapter never sees them.
 */
package com.dranebex.core.adapters.moshi

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.KusTrackingToken
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusTrackingTokenJsonAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader, kusTrackingTokenAdapter: JsonAdapter<KusTrackingToken>, kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>): KusTrackingToken? {
        val rawJson = jsonReader.readJsonValue()
        val model = kusObjectBaseModelAdapter.fromJsonValue(rawJson)?.data
        // Stays null on a wrong or missing type, and also when the attributes parse to null.
        var kusTrackingToken: KusTrackingToken? = null

        if (model != null && model.type == KusModelType.TRACKING_TOKEN) {
            kusTrackingToken = kusTrackingTokenAdapter.fromJsonValue(model.attributes)
            kusTrackingToken?.id = model.id
            kusTrackingToken?.rawJson = rawJson
            // Null when relationships, customer or its data entry is absent.
            kusTrackingToken?.customerId = model.relationships?.customer?.data?.id
        } else {
            KusRemoteLog.logError(KusTrackingTokenJsonAdapter::class.toString(), "Expected Document type is: tracking_token. Returned Document type is: ${model?.type}")
            KusLog.kusLogError("Error in conversion of Model object. Expected Document type is: tracking_token. Returned Document type is: ${model?.type}")
        }
        return kusTrackingToken
    }
}
