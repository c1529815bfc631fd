/*
 * Converts PubNub SDK results (live messages, signals, history and fetch results) into app models.
 * Each payload is turned into a JSON string and parsed with the shared Moshi instance. Parse
 * failures are caught and logged, so callers get null, a default value or a shorter list instead
 * of an exception. Chat messages and satisfactions go through two private helpers that stamp the
 * PubNub timetoken onto the parsed model. History entries are first read as a base model, and its
 * type decides which concrete model to parse.
 */
package com.dranebex.core.models.pubnub

import com.dranebex.core.KusServiceLocator
import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationMerge
import com.dranebex.core.models.chat.KusConversationMergeData
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.pubnub.api.models.consumer.history.PNFetchMessageItem
import com.pubnub.api.models.consumer.history.PNFetchMessagesResult
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult

/**
 * The locator is read once, the first time any function here runs, so it must already supply Moshi
 * by then.
 */
private val moshi = KusServiceLocator.moshi

internal fun PNMessageResult.asChatMessage(): KusChatMessage? {
    return message.toString().convertToChatMessage(timetoken)
}

internal fun PNMessageResult.asConversation(): KusConversation? {
    return try {
        moshi.adapter(KusConversation::class.java).fromJson(
            message.toString()
        )
    } catch (e: Exception) {
        KusLog.kusLogError("Exception while converting PNMessageResult asConversation", e)
        null
    }
}

internal fun PNMessageResult.asKusConversationMergeData(): KusConversationMergeData? {
    return try {
        val model = moshi.adapter(KusConversationMerge::class.java).fromJson(
            message.toString()
        )
        // Only the data part of the merge envelope is returned, and it is null if the payload is
        // JSON null.
        model?.data
    } catch (e: Exception) {
        KusLog.kusLogError("Exception while converting PNMessageResult asKusModel", e)
        null
    }
}

/**
 * Each entry has its own try, so a bad entry is logged and dropped while the rest keep their
 * history order. Only chat messages and satisfaction responses end up in the list.
 */
internal fun PNHistoryResult.asList(): List<Any> {
    return mutableListOf<Any>().apply {

        val adapter = moshi.adapter(KusObjectBaseModel::class.java)

        messages.forEach {
            try {
                // Each entry is parsed twice: first as KusObjectBaseModel to read data.type, then
                // again as the concrete model.
                adapter.fromJson(it.entry.toString())?.data?.let { data ->
                    when (data.type) {
                        KusModelType.CHAT_MESSAGE -> it.entry.toString().convertToChatMessage(it.timetoken)
                            ?.let { chatMessage ->
                                add(chatMessage)
                            }
                        // A satisfaction entry whose timetoken is null is dropped, because
                        // convertToSatisfaction returns null for it.
                        KusModelType.SATISFACTION_RESPONSE -> it.entry.toString()
                            .convertToSatisfaction(it.timetoken)?.let { satisfactionResponse ->
                                add(satisfactionResponse)
                            }
                        else -> KusLog.kusLogDebug("${data.type}" + "Chat history contains message of invalid model ")
                    }
                }
            } catch (e: Exception) {
                KusRemoteLog.logError("KusPubnubModelConverters", "Exception while converting pubnub chat history", e)
                KusLog.kusLogError("Exception while converting pubnub chat history", e)
            }
        }
    }
}

internal fun PNHistoryResult.asListOfClosedConversation(): List<KusConversation> {
    val adapter = moshi.adapter(KusConversation::class.java)
    // mapNotNull drops entries that fail to parse or parse to null.
    return messages.mapNotNull {
        try {
            adapter.fromJson(it.entry.toString())
        } catch (e: Exception) {
            KusLog.kusLogInfo("Exception while converting PNHistoryResult asListOfClosedConversation", e)
            null
        }
    }.toList()
}

/**
 * Maps each channel, with the customer id prefix removed, to the timetoken of a "read" event. If a
 * channel has several read items, the last one iterated overwrites the earlier ones.
 */
internal fun PNFetchMessagesResult.asMapOfChannelWithTimeToken(customerId: String): Map<String, Long> {
    return hashMapOf<String, Long>().apply {
        channels.forEach { (channelName, pnMessageItems) ->
            pnMessageItems.forEach { item ->
                try {
                    // If the message is not an object or has no eventType, Gson returns null or
                    // throws, the catch logs it, and only that item is skipped.
                    if (item.message.asJsonObject["eventType"].asString == "read") {
                        // Strip the customer id part from the channel name
                        put(channelName.removeRange(0, customerId.length).toString(), item.timetoken)
                    }
                } catch (e: Exception) {
                    KusLog.kusLogInfo("Exception while converting PNFetchMessagesResult asMapOfChannelWithTimeToken", e)
                }
            }
        }
    }
}

internal fun PNMessageResult.asSatisfaction(): KusSatisfaction? {
    return message.toString().convertToSatisfaction(timetoken)
}

/**
 * Never returns null: both a null parse result and an exception give TYPING_UNKNOWN.
 */
internal fun PNSignalResult.asTypingStatus(): KusTypingStatus {
    return try {
        moshi.adapter(KusTypingStatus::class.java).fromJson(
            message.toString()
        ) ?: KusTypingStatus.TYPING_UNKNOWN
    } catch (e: Exception) {
        KusLog.kusLogError("Exception while converting PNSignalResult asTypingStatus", e)
        KusTypingStatus.TYPING_UNKNOWN
    }
}

/**
 * A null timetoken is still accepted and stored as a null pubnubTimetoken.
 */
private fun String.convertToChatMessage(timetoken: Long?): KusChatMessage? {
    return try {
        moshi.adapter(KusChatMessage::class.java).fromJson(
            this
        )?.apply {
            pubnubTimetoken = timetoken
        }
    } catch (e: Exception) {
        KusLog.kusLogError("Exception while converting json asChatMessage", e)
        null
    }
}

private fun String.convertToSatisfaction(timetoken: Long?): KusSatisfaction? {
    // Unlike chat messages, a satisfaction needs a timetoken, so without one nothing is parsed.
    if (timetoken == null) {
        KusLog.kusLogError("Exception while converting json asSatisfaction. Timetoken is null")
        return null
    }

    return try {
        moshi.adapter(KusSatisfaction::class.java).fromJson(
            this
        )?.apply {
            this.timetoken = timetoken
        }
    } catch (e: Exception) {
        KusLog.kusLogError("Exception while converting json asSatisfaction", e)
        null
    }
}

/**
 * Null is returned on failure. A successful result may still carry null name or eventType.
 */
internal fun PNMessageResult.getMessageEvent(): KusPubnubMessageEvent? {
    return try {
        moshi.adapter(KusPubnubMessageEvent::class.java).fromJson(
            message.toString()
        )
    } catch (e: Exception) {
        KusLog.kusLogError("Exception while converting PNMessageResult getMessageEvent", e)
        null
    }
}

/**
 * Same conversion as PNMessageResult.asChatMessage, but for items from a fetch-messages result.
 */
internal fun PNFetchMessageItem.asChatMessage(): KusChatMessage? {
    return message.toString().convertToChatMessage(timetoken)
}
