/*
 * Parses a JSON envelope through the base-model adapter, checks for the USER type, and builds the
 * KusUser from the attributes alone. The other fields are set afterwards from the envelope and
 * from the raw tree. Other types, or a missing data entry, leave the result null and log an error.
 */
package com.dranebex.core.adapters.moshi

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

/**
 * Unwraps a USER document, adding the id, the document type and the raw JSON to the parsed user.
 */
internal class KusUserJsonAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader, kusUserAdapter: JsonAdapter<KusUser>, kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>): KusUser? {
        val rawJson = jsonReader.readJsonValue()
        val dataModel = kusObjectBaseModelAdapter.fromJsonValue(rawJson)?.data
        var user: KusUser? = null

        if (dataModel != null && dataModel.type == KusModelType.USER) {
            user = kusUserAdapter.fromJsonValue(dataModel.attributes)
            user?.id = dataModel.id
            user?.rawJson = rawJson
            // The type is read as a plain string from the raw tree, not from the typed model. Any
            // step that is not a map, or a value that is not a String, makes it null.
            user?.type = ((rawJson as? Map<*, *>)?.get("data") as? Map<*, *>)?.get("type") as? String
        } else {
            KusRemoteLog.logError(KusUserJsonAdapter::class.toString(), "Expected Document type is: user. Returned Document type is: ${dataModel?.type}")
            KusLog.kusLogError("Error in conversion of Model object. Expected Document type is: user. Returned Document type is: ${dataModel?.type}")
        }
        return user
    }
}
