/*
 * Converts a document whose primary resource is an assistant into a KusAssistant, with its chat
 * messages and their templates taken from the document's included list. The raw document is first
 * captured as a string through a peeked reader. The same reader is then parsed into a
 * KusObjectBaseModel. The primary resource and each included resource are decoded with the
 * delegate adapters that Moshi supplies, and template relationship ids link messages to templates.
 * A document of any other type is logged locally and remotely and yields null.
 */
package com.dranebex.core.adapters.moshi.chat

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.chat.KusAssistant
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusMessageTemplate
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusAssistantJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusAssistantAdapter: JsonAdapter<KusAssistant>,
        kusChatMessageAdapter: JsonAdapter<KusChatMessage>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
        kusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate>,
        jsonObjectAdapter: JsonAdapter<Any>
    ): KusAssistant? {
        // peekJson reads ahead without advancing jsonReader, so the whole document can be kept as
        // rawJson and still be parsed on the next line; consuming the reader first would leave
        // nothing to peek.
        val json = jsonObjectAdapter.toJson(jsonReader.peekJson().readJsonValue())
        val kusBaseModel = kusObjectBaseModelAdapter.fromJson(jsonReader)

        val model = kusBaseModel?.data
        if (model?.type == KusModelType.ASSISTANT) {
            // A failed attribute decode makes the whole conversion return null rather than a
            // partial assistant. Missing dialog or node relationships become empty strings.
            val assistant = kusAssistantAdapter.fromJsonValue(model.attributes)?.apply {
                this.id = model.id
                this.rawJson = json
                this.dialog = model.relationships?.dialog?.data?.id ?: ""
                this.node = model.relationships?.node?.data?.id ?: ""
            } ?: return null
            // Each message is paired with its template id, and templates are resolved after the
            // loop because an included template may come before or after the message that uses it.
            val messages = mutableListOf<Pair<KusChatMessage, String?>>()
            val templates = mutableMapOf<String?, KusMessageTemplate>()
            kusBaseModel?.included?.forEach { includedModel ->
                when (includedModel.type) {
                    KusModelType.CHAT_MESSAGE -> {
                        kusChatMessageAdapter.fromJsonValue(includedModel.attributes)
                            ?.let {
                                val templateId = includedModel.relationships?.template?.data?.id
                                // A message whose attributes fail to decode is dropped without
                                // logging.
                                messages.add(Pair(it, templateId))
                            }
                    }
                    KusModelType.TEMPLATE -> {
                        kusMessageTemplateAdapter
                            .fromJsonValue(includedModel.attributes)?.apply {
                                this.id = includedModel.id
                            }?.let {
                                // If two templates share an id, the later one replaces the
                                // earlier.
                                templates[includedModel.id] = it
                            }
                    }
                    else -> {

                    }
                }
            }
            // Messages keep their order from the included list. A message whose template id has no
            // match gets a null template, which overwrites any template set from its attributes.
            assistant.messages = messages.map {
                it.first.apply {
                    this.template = templates[it.second]
                }
            }
            return assistant
        } else {
            val errorMessage =
                "Expected Document type is: assistant. Returned Document type is: ${model?.type}\""
            KusRemoteLog.logError(
                this::class.toString(),
                errorMessage
            )
            KusLog.kusLogError(
                "${model?.type}Error in conversion of KusAssistant object. Expected Document type is: assistant. Returned Document type is: "
            )
        }

        return null
    }
}
