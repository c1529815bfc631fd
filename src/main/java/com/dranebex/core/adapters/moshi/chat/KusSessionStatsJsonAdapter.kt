/*
 * Decodes a single-object session stats document into KusSessionStats and keeps the whole incoming
 * JSON as a string on the result. The input is peeked and serialized first, then consumed as a
 * KusObjectBaseModel whose data entry must be of type SESSION_STATS.
 */
package com.dranebex.core.adapters.moshi.chat

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.chat.KusSessionStats
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusSessionStatsJsonAdapter {
    @FromJson
    fun fromJson(
            jsonReader: JsonReader,
            kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
            kusSessionStatsAdapter: JsonAdapter<KusSessionStats>,
            jsonObjectAdapter: JsonAdapter<Any>
    ): KusSessionStats? {
        // copy the session stats json so that the stats object can store the full original json
        val peekedSessionStatsJson = jsonReader.peekJson()
        // Serializing the peeked copy leaves jsonReader unconsumed, so the document can still be
        // decoded on the next line.
        val sessionStatsJson = jsonObjectAdapter.toJson(peekedSessionStatsJson.readJsonValue())
        val documentModel = kusObjectBaseModelAdapter.fromJson(jsonReader)
        val data = documentModel?.data
        // A null document, missing data or any other type takes the else branch, which logs the
        // returned type and yields null; a matching type whose attributes decode to null also
        // yields null, but without logging.
        return if (data != null && data.type == KusModelType.SESSION_STATS) {

            kusSessionStatsAdapter.fromJsonValue(data.attributes)?.apply {
                id = data.id
                rawJson = sessionStatsJson
            }
        }
        else {
            KusRemoteLog.logError(KusSessionStatsJsonAdapter::class.toString(),
                    "${data?.type} Expected Document type is: session_stats. Returned Document type is: ")
            KusLog.kusLogError(
                "${data?.type}" + "Error in conversion of KusSessionStats object. Expected Document type is: session_stats. Returned Document type is: ")
            null
        }
    }
}
