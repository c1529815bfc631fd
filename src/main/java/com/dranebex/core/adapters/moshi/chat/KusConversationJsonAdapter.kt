/*
 * Turns conversation documents into KusConversation objects and keeps the received JSON text in
 * rawJson. Both readers first copy the next value with peekJson and write that copy to a string.
 * They then parse the same stream as an envelope, and convertToConversation fills in attributes,
 * id and rawJson.
 */
package com.dranebex.core.adapters.moshi.chat

import com.dranebex.core.models.KusArrayBaseModel
import com.dranebex.core.models.KusModel
import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

/**
 * Moshi adapters that unwrap conversation documents, single or as a list.
 */
internal class KusConversationJsonAdapter {

    /**
     * Parses the entry's attributes, then sets the envelope id and the given JSON text on the
     * result. It is null when the attributes adapter returns null.
     */
    private fun convertToConversation(
        kusModel: KusModel,
        kusConversationAdapter: JsonAdapter<KusConversation>,
        json: String
    ): KusConversation? = kusConversationAdapter.fromJsonValue(kusModel.attributes)?.apply {
        id = kusModel.id
        rawJson = json
    }

    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusConversationAdapter: JsonAdapter<KusConversation>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
        jsonObjectAdapter: JsonAdapter<Any>
    ): KusConversation? {
        // peekJson reads ahead without consuming, so the envelope parse below still sees the whole
        // value.
        val json = jsonObjectAdapter.toJson(jsonReader.peekJson().readJsonValue())
        // Without a document wrapper the json is parsed as a plain conversation.
        val model = kusObjectBaseModelAdapter.fromJson(jsonReader)?.data
            ?: return kusConversationAdapter.fromJson(json)
        // Only conversation documents convert; any other type is logged remotely and locally and
        // gives null.
        if (model.type == KusModelType.CONVERSATION) {
            return convertToConversation(model, kusConversationAdapter, json)
        }
        KusRemoteLog.logError(
            this::class.toString(),
            "Expected Document type is: conversation. Returned Document type is: ${model.type}"
        )
        KusLog.kusLogError("Error in conversion of KusConversation object. Expected Document type is: conversation. Returned Document type is: ${model.type}")
        return null
    }

    /**
     * Entries of other types are dropped; null only when the document or its data is missing.
     */
    @FromJson
    fun fromJsonList(
        jsonReader: JsonReader,
        kusConversationAdapter: JsonAdapter<KusConversation>,
        kusArrayBaseModelAdapter: JsonAdapter<KusArrayBaseModel>,
        jsonObjectAdapter: JsonAdapter<Any>
    ): List<KusConversation>? {
        // Each conversation's rawJson is this whole list document, not its own entry.
        val json = jsonObjectAdapter.toJson(jsonReader.peekJson().readJsonValue())
        // For example, data holding two conversations and one user yields two conversations. An
        // entry whose attributes convert to null is also dropped by mapNotNull.
        return kusArrayBaseModelAdapter.fromJson(jsonReader)?.data
            ?.filter { it.type == KusModelType.CONVERSATION }
            ?.mapNotNull { convertToConversation(it, kusConversationAdapter, json) }
            ?: run {
                KusLog.kusLogError("Error in conversion of List of KusConversation")
                null
            }
    }
}
