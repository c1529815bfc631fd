/*
 * Decodes chat documents into a list of chat messages, a single chat message or a single
 * attachment through Moshi converters. Each entry point captures the raw document by peeking the
 * reader, then parses it into a base model and dispatches on the resource type. Message conversion
 * looks up the message's template in the included list. A knowledge-base deflection template also
 * collects the included articles. Unexpected types and conversion failures are logged to KusLog
 * and KusRemoteLog, and the result is null or the item is skipped.
 */
package com.dranebex.core.adapters.moshi.chat

import com.dranebex.core.models.KusArrayBaseModel
import com.dranebex.core.models.KusModel
import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusKbDeflectMessageTemplate
import com.dranebex.core.models.chat.KusMessageTemplate
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusChatMessageJsonAdapter {

    /**
     * Decodes one chat_message resource and sets its id, raw JSON, sender id, attachment ids and
     * template from its relationships.
     */
    private fun convertToChatMessage(
        kusModel: KusModel,
        included: List<KusModel>?,
        kusChatMessageAdapter: JsonAdapter<KusChatMessage?>,
        kusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate?>,
        kusArticleAdapter: JsonAdapter<KusKbArticle?>,
        json: String
    ): KusChatMessage? {
        val message = kusChatMessageAdapter.fromJsonValue(kusModel.attributes)?.apply {
            this.id = kusModel.id
            this.rawJson = json
            this.sentById = kusModel.relationships?.sentBy?.data?.id
            // attachmentIds is replaced only when the relationship carries data; otherwise the
            // decoded value stays.
            kusModel.relationships?.attachments?.data?.map { it.id }?.let { this.attachmentIds = it }
            // These returns leave the apply block and the function with the message itself, not
            // null. So a message with no template relationship, or with no included template of
            // that id, is still returned without a template.
            val templateId = kusModel.relationships?.template?.data?.id ?: return this
            val templateModel = included?.find {
                it.type == KusModelType.TEMPLATE &&
                        it.id == templateId
            } ?: return this
            this.template = convertToTemplate(
                templateModel,
                kusMessageTemplateAdapter,
                kusArticleAdapter,
                included
            )
        }
        return message
    }

    /**
     * Decodes a template and returns it as is, unless it is a KusKbDeflectMessageTemplate. In that
     * case the template receives every kb_article in the included list, not only the articles it
     * references. For example, with two included articles both are attached. Articles whose
     * attributes fail to decode are left out.
     */
    private fun convertToTemplate(
        kusModel: KusModel,
        kusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate?>,
        kusArticleAdapter: JsonAdapter<KusKbArticle?>,
        included: List<KusModel>
    ): KusMessageTemplate? {
        val template = kusMessageTemplateAdapter.fromJsonValue(kusModel.attributes)?.apply {
            this.id = kusModel.id
        } ?: return null
        if (template !is KusKbDeflectMessageTemplate) {
            return template
        }
        template.articles = included
            .filter { it.type == KusModelType.KB_ARTICLE }
            .mapNotNull { articleModel ->
                kusArticleAdapter.fromJsonValue(articleModel.attributes)?.apply {
                    this.id = articleModel.id
                }
            }
        return template
    }

    /**
     * Converts an array document and keeps only the chat_message entries. An exception on one item
     * is logged and only that item is dropped. Every message gets the same rawJson, which is the
     * whole array document. An empty data array yields an empty list.
     */
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusChatMessageAdapter: JsonAdapter<KusChatMessage?>,
        kusArrayBaseModelAdapter: JsonAdapter<KusArrayBaseModel?>,
        jsonObjectAdapter: JsonAdapter<Any>,
        kusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate?>,
        kusArticleAdapter: JsonAdapter<KusKbArticle?>
    ): List<KusChatMessage>? {
        val json = jsonObjectAdapter.toJson(jsonReader.peekJson().readJsonValue())
        val kusBaseModel = kusArrayBaseModelAdapter.fromJson(jsonReader)
        val list = kusBaseModel?.data?.run {
            mapNotNull {
                if (it.type == KusModelType.CHAT_MESSAGE) {
                    try {
                        convertToChatMessage(
                            it,
                            kusBaseModel?.included,
                            kusChatMessageAdapter,
                            kusMessageTemplateAdapter,
                            kusArticleAdapter,
                            json
                        )
                    } catch (e: Exception) {
                        KusRemoteLog.logError(
                            this@KusChatMessageJsonAdapter::class.toString(),
                            "Error in conversion of List of KusChatMessage",
                            e
                        )
                        KusLog.kusLogError("Error in conversion of chat message object", e)
                        null
                    }
                } else null
            }
        }
        // The result is null only when the document or its data array is absent, not when every
        // item was dropped.
        if (list == null) {
            KusRemoteLog.logError(
                this::class.toString(),
                "Error in conversion of List of KusChatMessage"
            )
            KusLog.kusLogError("Error in conversion of List of KusChatMessage")
        }
        return list
    }

    /**
     * Handles a single-object document. If there is no data element, the raw string is decoded
     * directly as a KusChatMessage, so bare message JSON is accepted without setting an id or
     * rawJson. A satisfaction_response gives null with only a debug log. Other types are logged as
     * errors.
     */
    @FromJson
    fun fromJsonObject(
        jsonReader: JsonReader,
        kusChatMessageAdapter: JsonAdapter<KusChatMessage?>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel?>,
        jsonObjectAdapter: JsonAdapter<Any>,
        kusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate?>,
        kusArticleAdapter: JsonAdapter<KusKbArticle?>
    ): KusChatMessage? {
        val json = jsonObjectAdapter.toJson(jsonReader.peekJson().readJsonValue())
        val kusBaseModel = kusObjectBaseModelAdapter.fromJson(jsonReader)
        val response = kusBaseModel?.data ?: return kusChatMessageAdapter.fromJson(json)
        when (response.type) {
            KusModelType.CHAT_MESSAGE -> {
                return convertToChatMessage(
                    response,
                    kusBaseModel?.included,
                    kusChatMessageAdapter,
                    kusMessageTemplateAdapter,
                    kusArticleAdapter,
                    json
                )
            }
            KusModelType.SATISFACTION_RESPONSE -> {
                KusLog.kusLogDebug("Skipping conversion of satisfaction response json in ChatMessageJsonAdapter")
            }
            else -> {
                val errorMessage =
                    "Expected Document type is: chat_message. Returned Document type is: "

                KusRemoteLog.logError(
                    this::class.toString(),
                    response.type.toString() + errorMessage

                )
                KusLog.kusLogError(
                    response.type.toString() + "Error in conversion of KusChatMessage object. $errorMessage"
                )
            }
        }
        return null
    }

    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusChatAttachmentAdapter: JsonAdapter<KusChatAttachment?>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel?>,
        jsonObjectAdapter: JsonAdapter<Any>
    ): KusChatAttachment? {
        val json = jsonObjectAdapter.toJson(jsonReader.peekJson().readJsonValue())
        // With no data element, response is null and the else branch logs the type as "null".
        val response = kusObjectBaseModelAdapter.fromJson(jsonReader)?.data

        if (response?.type == KusModelType.ATTACHMENT) {
            return kusChatAttachmentAdapter.fromJsonValue(response.attributes)?.also {
                it.id = response.id
                it.rawJson = json
                // The link comes from links.related and is an empty string when it is absent.
                it.link = response.links?.related ?: ""
            }
        } else {
            val errorMessage =
                "Expected Document type is: attachment. Returned Document type is: "

            KusRemoteLog.logError(
                this::class.toString(),
                response?.type.toString() + errorMessage
            )
            KusLog.kusLogError(
                response?.type.toString() + "Error in conversion of KusChatAttachment object. $errorMessage"
            )
        }

        return null
    }
}
