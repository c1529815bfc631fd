/*
 * Turns a paged message document into a KusMessagePage of chat messages. fromJson first saves the
 * whole page as a JSON string through a peeked reader. It then decodes the same input as a
 * KusArrayBaseModel, whose data entries are the messages and whose included entries hold related
 * templates and articles. Each CHAT_MESSAGE entry goes through convertToChatMessage, which decodes
 * its attributes and links its template by id. convertToTemplate then attaches articles to
 * knowledge-base deflection templates. A message that fails to convert is dropped on its own
 * rather than failing the whole page.
 */
package com.dranebex.core.adapters.moshi.chat

import com.dranebex.core.models.KusArrayBaseModel
import com.dranebex.core.models.KusModel
import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusKbDeflectMessageTemplate
import com.dranebex.core.models.chat.KusMessagePage
import com.dranebex.core.models.chat.KusMessageTemplate
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusMessagePageJsonAdapter {

    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusChatMessageAdapter: JsonAdapter<KusChatMessage>,
        kusArrayBaseModelAdapter: JsonAdapter<KusArrayBaseModel>,
        jsonObjectAdapter: JsonAdapter<Any>,
        kusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate>,
        kusArticleAdapter: JsonAdapter<KusKbArticle>
    ): KusMessagePage? {
        // copy the message page json to pass into the messages, so that each message can store the
        // full original json
        val peekedMessagePage = jsonReader.peekJson()
        // peekJson reads ahead without consuming jsonReader, so this snapshot must be taken before
        // the page is decoded below; in the reverse order the real reader would already be
        // exhausted.
        val messagePageJson = jsonObjectAdapter.toJson(peekedMessagePage.readJsonValue())
        val messagePage = kusArrayBaseModelAdapter.fromJson(jsonReader)
        // Only CHAT_MESSAGE entries become messages. A null page or null data falls through to the
        // run block and returns null, while an empty data array gives an empty KusMessagePage
        // rather than null.
        return messagePage?.data?.filter {
            it.type == KusModelType.CHAT_MESSAGE
        }?.mapNotNull {
            try {
                convertToChatMessage(
                    it,
                    messagePage.included,
                    kusChatMessageAdapter,
                    kusMessageTemplateAdapter,
                    kusArticleAdapter,
                    messagePageJson
                )
            } catch (ex: Exception) {
                // A throwing message is logged remotely and locally and mapped to null, so
                // mapNotNull leaves it out and the other messages of the page still load.
                KusRemoteLog.logError(KusMessagePageJsonAdapter::class.toString(), "Error in conversion of chat message object", ex)
                KusLog.kusLogError("Error in conversion of chat message object", ex)
                null
            }
        }?.let {
            KusMessagePage(it)
        } ?: run {
            KusRemoteLog.logError(KusMessagePageJsonAdapter::class.toString(), "Error in conversion of List of KusChatMessage")
            KusLog.kusLogError("Error in conversion of List of KusChatMessage")
            null
        }
    }

    private fun convertToChatMessage(
        kusModel: KusModel,
        included: List<KusModel>?,
        kusChatMessageAdapter: JsonAdapter<KusChatMessage>,
        kusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate>,
        kusArticleAdapter: JsonAdapter<KusKbArticle>,
        messagePageJson: String
    ): KusChatMessage? {
        // The attributes are decoded into the message, then the id and relationship ids are copied
        // from the envelope; every message of one page receives the same page-wide rawJson string.
        return kusChatMessageAdapter.fromJsonValue(kusModel.attributes)?.apply {
            id = kusModel.id
            rawJson = messagePageJson
            sentById = kusModel.relationships?.sentBy?.data?.id
            kusModel.relationships?.attachments?.let { attachments ->
                attachmentIds = attachments.data.map {
                    it.id
                }.toList()
            }
            // The template is found by matching TEMPLATE entries in included against the
            // relationship id, and the first match wins; with no included list or no match,
            // template is left unset.
            kusModel.relationships?.template?.data?.id?.let { templateId ->
                included?.firstOrNull {
                    it.type == KusModelType.TEMPLATE && it.id == templateId
                }?.run {
                    template = convertToTemplate(
                        kusModel = this,
                        kusMessageTemplateAdapter = kusMessageTemplateAdapter,
                        kusArticleAdapter = kusArticleAdapter,
                        included = included
                    )
                }
            }
        }
    }

    private fun convertToTemplate(
        kusModel: KusModel,
        kusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate>,
        kusArticleAdapter: JsonAdapter<KusKbArticle>,
        included: List<KusModel>
    ): KusMessageTemplate? {
        return kusMessageTemplateAdapter.fromJsonValue(kusModel.attributes)?.apply {
            id = kusModel.id
        }?.apply {
            // Only a KusKbDeflectMessageTemplate gets articles, and it receives every KB_ARTICLE
            // entry in included, not only those linked from this template; other template types
            // are returned as decoded.
            when (this) {
                is KusKbDeflectMessageTemplate -> {
                    articles = included.filter {
                        it.type == KusModelType.KB_ARTICLE
                    }.mapNotNull { documentModel ->
                        kusArticleAdapter.fromJsonValue(documentModel.attributes)?.apply {
                            id = documentModel.id
                        }
                    }.toList()
                }
                else -> {}
            }
        }
    }
}
