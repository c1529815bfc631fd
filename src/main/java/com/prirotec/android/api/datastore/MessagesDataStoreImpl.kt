/*
 * Stores user messages as one JSON string under a single preferences key and keeps per-message
 * last-shown times as long keys named by each guid, all in the DataStore reached through the
 * injected property delegate. A Moshi adapter turns the list into JSON and back, and reads that
 * fail give an empty list. cleanUp prunes stored keys against a given message list once the store
 * holds enough entries.
 */
package com.prirotec.android.api.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.prirotec.android.api.services.dto.DtoUserMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.flow.first

class MessagesDataStoreImpl(
    private val context: Context,
    store: ReadOnlyProperty<Context, DataStore<Preferences>>,
    objectMapper: Moshi
) : MessagesDataStore {

    companion object {
        private val MESSAGES_KEY = stringPreferencesKey("messages")

        /**
         * Number of stored preference entries, counting every key, at which cleanUp starts
         * pruning.
         */
        const val MAX_SIZE_CLEANUP = 10
    }

    /**
     * Extension property whose getter is the delegate passed to the constructor, so every access
     * goes through that delegate.
     */
    private val Context.dataStore: DataStore<Preferences> by store

    /**
     * JvmSuppressWildcards keeps the Java type as plain List<DtoUserMessage>, matching the
     * parameterized type given to Moshi.
     */
    private val messagesAdapter: JsonAdapter<List<@JvmSuppressWildcards DtoUserMessage>> =
            objectMapper.adapter(
                Types.newParameterizedType(
                    List::class.java,
                    DtoUserMessage::class.java
                )
            )

    override suspend fun cleanUp(messages: List<DtoUserMessage>?) {
        // Key set is snapshotted here; the edit below removes only keys present in this snapshot.
        val dataStorePreferences = context.dataStore.data.first().asMap()

        // Once enough entries are stored, drop every key that matches no given message guid
        context.dataStore
            .takeIf { dataStorePreferences.size >= MAX_SIZE_CLEANUP }
            ?.apply {
                edit { preferences ->
                    for (key in dataStorePreferences.keys) {
                        // Null messages means no match, so every snapshot key is removed.
                        val message = messages?.firstOrNull { it.guid == key.name }
                        if (message == null) {
                            preferences.remove(key)
                        }
                    }
                }
            }
    }

    /**
     * Yields 0 when no time has been saved for this guid.
     */
    override suspend fun getLastShown(guid: String): Long = context.dataStore
        .run { data.first()[longPreferencesKey(guid)] }
        ?: 0L

    override suspend fun getMessages(): List<DtoUserMessage> = kotlin.runCatching {
        val messages = context.dataStore.run { data.first()[MESSAGES_KEY] }
        // A missing key becomes an empty string; any parse error is caught and turns into an empty
        // list.
        messagesAdapter.fromJson(messages.orEmpty()).orEmpty()
    }.getOrDefault(listOf())

    override suspend fun saveLastShown(guid: String, time: Long) {
        context.dataStore.edit { preferences ->
            preferences[longPreferencesKey(guid)] = time
        }
    }

    override suspend fun saveMessages(messages: List<DtoUserMessage>) {
        context.dataStore.edit { pref -> pref[MESSAGES_KEY] = messagesAdapter.toJson(messages).orEmpty() }
    }
}
