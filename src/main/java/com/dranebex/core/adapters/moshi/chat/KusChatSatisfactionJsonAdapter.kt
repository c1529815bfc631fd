/*
 * Reads a satisfaction response document once into a JSON value tree. That tree is then parsed for
 * the envelope, the response attributes and the included form. A document of the wrong type is
 * logged locally and remotely and yields null.
 */
package com.dranebex.core.adapters.moshi.chat

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.chat.KusCsatForm
import com.dranebex.core.models.chat.KusCsatResponse
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

/**
 * Unwraps a satisfaction response document: its attributes are the customer's response, the
 * included satisfaction document is the form, and the conversation comes from its relationships.
 */
internal class KusChatSatisfactionJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusSatisfactionAdapter: JsonAdapter<KusSatisfaction>,
        kusCsatResponseAdapter: JsonAdapter<KusCsatResponse>,
        kusCsatFormAdapter: JsonAdapter<KusCsatForm>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>
    ): KusSatisfaction? {
        // Reading the value once lets several adapters parse it without going back to the stream.
        val jsonValue = jsonReader.readJsonValue()
        val document = kusObjectBaseModelAdapter.fromJsonValue(jsonValue)
        // A payload with no data envelope is parsed directly as the satisfaction itself.
        val model = document?.data ?: return kusSatisfactionAdapter.fromJsonValue(jsonValue)
        // Only satisfaction_response is accepted, so a conversation document arriving here is
        // rejected.
        if (model.type != KusModelType.SATISFACTION_RESPONSE) {
            val errorMessage =
                "Expected Document type is: satisfaction_response. Returned Document type is: ${model.type}"
            KusRemoteLog.logError(this::class.toString(), errorMessage)
            KusLog.kusLogError("Error in conversion of KusSatisfaction object. $errorMessage")
            return null
        }
        // conversationId stays null when the relationships or their conversation link are absent.
        return KusSatisfaction(
            id = model.id,
            conversationId = model.relationships?.conversation?.data?.id,
            response = kusCsatResponseAdapter.fromJsonValue(model.attributes)
        ).apply {
            // The form comes from the first included SATISFACTION entry and takes that entry's id.
            // It stays null when nothing matches or when the form adapter returns null.
            form = document.included?.firstOrNull { it.type == KusModelType.SATISFACTION }
                ?.let { formModel ->
                    kusCsatFormAdapter.fromJsonValue(formModel.attributes)?.apply { id = formModel.id }
                }
        }
    }
}
