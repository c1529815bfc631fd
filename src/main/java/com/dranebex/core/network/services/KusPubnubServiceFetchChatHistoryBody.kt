/*
 * Loads one channel's message history from the conversation PubNub client, starting at an optional
 * time token, and turns the response into a list. A null response becomes an empty list. Any
 * exception becomes a logged error result.
 */
package com.dranebex.core.network.services

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.pubnub.asList
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.models.consumer.history.PNHistoryResult

internal suspend fun KusPubnubService.fetchChatHistoryBody(
    startTimeToken: Long?,
    channelName: String
): KusResult<List<Any>> {
    KusLog.kusLogDebug("Fetching pubnub history with timeToken: $startTimeToken")
    return try {
        // includeTimetoken = true asks PubNub to return each message's time token along with it.
        val response =
            _pubnubConvo.history(
                channelName, startTimeToken, includeTimetoken = true
            ).await() as PNHistoryResult?
        KusResult.Success(response?.asList().orEmpty())
    } catch (e: Exception) {
        logErrorAndWrap(KusLog, "Error while fetching chat history", e, e)
    }
}
