/*
 * Turns a JSON document whose data entry has the PUBNUB_AUTH_V2 type into a KusPubnubAuth, or
 * returns null and logs otherwise. The envelope adapter checks the type, and only the attributes
 * are handed to the KusPubnubAuth adapter.
 */
package com.dranebex.core.adapters.moshi

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.network.api.KusPubnubAuth
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusPubnubAuthJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusPubnubAuthAdapter: JsonAdapter<KusPubnubAuth>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
    ): KusPubnubAuth? {
        val tokenJson = jsonReader.readJsonValue()
        val model = kusObjectBaseModelAdapter.fromJsonValue(tokenJson)?.data
        // A missing data entry makes the type null, which falls to the else branch like any other
        // type.
        return when (model?.type) {
            // Unlike the identity and token adapters, no id or raw JSON is added to the result.
            KusModelType.PUBNUB_AUTH_V2 ->
                kusPubnubAuthAdapter.fromJsonValue(
                    model?.attributes,
                )
            else -> {
                KusRemoteLog.logError(
                    KusPubnubAuthJsonAdapter::class.toString(),
                    "Expected Document type is: PUBNUB_AUTH_V2."
                        + " Returned Document type is: ${model?.type}",
                )
                KusLog.kusLogError("Error in conversion of Model object. Expected Document type is: PUBNUB_AUTH_V2. Returned Document type is: ${model?.type}")
                null
            }
        }
    }
}
