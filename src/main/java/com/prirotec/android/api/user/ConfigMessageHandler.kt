/*
 * Decides which user messages to show now, based on each message's frequency and a stored
 * last-shown time per message guid. Each message that is shown has its time saved as now in epoch
 * seconds, so a later call sees it as just shown. After the loop, the store is cleaned up with the
 * full message list.
 */
package com.prirotec.android.api.user

import com.prirotec.android.api.datastore.MessagesDataStore
import com.prirotec.android.api.services.dto.DtoUserMessage
import com.prirotec.android.api.services.enums.DtoMessageFrequency
import java.time.Instant
import java.time.ZonedDateTime

class ConfigMessageHandler(
    private val messagesDataStore: MessagesDataStore
) {
    suspend fun filterMessages(allMessages: List<DtoUserMessage>?, now: ZonedDateTime): List<DtoUserMessage> {
        val result = mutableListOf<DtoUserMessage>()
        allMessages?.forEach { msg ->
            var shouldShow = false
            val lastShownMillis = messagesDataStore.getLastShown(msg.guid)
            // The stored value is read as epoch seconds in now's zone. For example, a Daily
            // message shown at 10:00 qualifies again from 10:00 the next day.
            val lastShown = Instant.ofEpochSecond(lastShownMillis).atZone(now.zone)
            when (msg.frequency) {
                DtoMessageFrequency.Session -> {
                    shouldShow = true
                }
                DtoMessageFrequency.Daily -> {
                    val nextShow = lastShown.plusDays(1)
                    if (now >= nextShow) {
                        shouldShow = true
                    }
                }
                DtoMessageFrequency.Weekly -> {
                    val nextShow = lastShown.plusWeeks(1)
                    if (now >= nextShow) {
                        shouldShow = true
                    }
                }
                DtoMessageFrequency.Monthly -> {
                    val nextShow = lastShown.plusMonths(1)
                    if (now >= nextShow) {
                        shouldShow = true
                    }
                }
                // Once shows only while the stored value is still 0; showing it saves now's epoch
                // seconds.
                DtoMessageFrequency.Once -> {
                    if (lastShownMillis == 0L) {
                        shouldShow = true
                    }
                }
            }
            if (shouldShow) {
                messagesDataStore.saveLastShown(msg.guid, now.toEpochSecond())
                result.add(msg)
            }
        }
        // Runs even when allMessages is null.
        messagesDataStore.cleanUp(allMessages)
        return result
    }
}
