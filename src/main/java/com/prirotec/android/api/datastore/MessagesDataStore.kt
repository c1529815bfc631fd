package com.prirotec.android.api.datastore

import com.prirotec.android.api.services.dto.DtoUserMessage

/**
 * Keeps the config messages and when each one was last shown.
 */
interface MessagesDataStore {
    suspend fun cleanUp(messages: List<DtoUserMessage>?)

    suspend fun getLastShown(guid: String): Long

    suspend fun getMessages(): List<DtoUserMessage>

    /**
     * Records when the message with this guid was last shown, which getLastShown reads back.
     */
    suspend fun saveLastShown(guid: String, time: Long)

    suspend fun saveMessages(messages: List<DtoUserMessage>)
}
