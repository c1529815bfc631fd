/*
 * Turns a JSON document with a SETTINGS_VERSION data entry into a KusSettingsVersion, parsing only
 * the attributes, or returns null and logs otherwise. The envelope adapter decides the type before
 * the attributes are touched, and nothing else from the document is added to the result.
 */
package com.dranebex.core.adapters.moshi

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.KusSettingsVersion
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusSettingsVersionJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusSettingsVersionAdapter: JsonAdapter<KusSettingsVersion>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
    ): KusSettingsVersion? {
        val rawJson = jsonReader.readJsonValue()
        val parseModel = kusObjectBaseModelAdapter.fromJsonValue(rawJson)
        val model = parseModel?.data
        // Starts as null so the error branch can return null without assigning it.
        var kusSettingsVersion: KusSettingsVersion? = null

        if (model != null && model.type == KusModelType.SETTINGS_VERSION) {
            // The id and the raw JSON are not kept here, unlike in the token and identity
            // adapters.
            kusSettingsVersion =
                kusSettingsVersionAdapter.fromJsonValue(
                    model.attributes,
                )
        } else {
            KusRemoteLog.logError(
                KusPubnubAuthJsonAdapter::class.toString(),
                "Expected Document type is: PUBNUB_AUTH_V2. Returned Document type is: ${model?.type}",
            )
            KusLog.kusLogError("Error in conversion of Model object. Expected Document type is: PUBNUB_AUTH_V2. Returned Document type is: ${model?.type}")
        }
        return kusSettingsVersion
    }
}
