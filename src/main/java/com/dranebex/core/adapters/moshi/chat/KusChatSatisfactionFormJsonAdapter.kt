/*
 * Converts a satisfaction-form document into a KusCsatForm and accepts either a resource envelope
 * or a bare form object. The reader is peeked to keep the raw value and then parsed as a
 * KusObjectBaseModel. When there is no data element, the raw value itself is decoded as the form.
 * Any type other than satisfaction is logged and yields null.
 */
package com.dranebex.core.adapters.moshi.chat

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.chat.KusCsatForm
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusChatSatisfactionFormJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusSatisfactionAdapter: JsonAdapter<KusCsatForm?>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel?>
    ): KusCsatForm? {
        // The raw value is kept as the decoded structure rather than a string, and that structure
        // is what rawJson receives.
        val json: Any? = jsonReader.peekJson().readJsonValue()
        val response = kusObjectBaseModelAdapter.fromJson(jsonReader)?.data
        if (response == null) {
            // This fallback result gets no id or rawJson from this code.
            return kusSatisfactionAdapter.fromJsonValue(json)
        }
        if (response.type == KusModelType.SATISFACTION) {
            return kusSatisfactionAdapter.fromJsonValue(response.attributes)?.apply {
                this.id = response.id
                this.rawJson = json
            }
        } else {
            val errorMessage =
                "Expected Document type is: satisfaction. Returned Document type is: "

            KusRemoteLog.logError(
                this::class.toString(),
                response.type.toString() + errorMessage
            )
            KusLog.kusLogError(
                response.type.toString() + "Error in conversion of Model object. $errorMessage"
            )
        }

        return null
    }
}
