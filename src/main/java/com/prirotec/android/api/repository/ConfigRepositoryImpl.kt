package com.prirotec.android.api.repository

import com.prirotec.android.api.datastore.ConfigData
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.api.datastore.MessagesDataStore
import com.prirotec.android.api.services.NativeAPI
import com.prirotec.android.api.services.dto.DtoUserConfig
import com.prirotec.android.api.services.dto.DtoUserMessage
import com.prirotec.android.api.user.ConfigMessageHandler
import com.prirotec.android.api.user.UserSession
import java.time.ZonedDateTime
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ConfigRepositoryImpl(
    private val configDataStore: ConfigDataStore,
    private val messagesDataStore: MessagesDataStore,
    private val userSession: UserSession,
    private val nativeAPI: NativeAPI
) :
    ConfigRepository {
    private val messagesHandler = ConfigMessageHandler(messagesDataStore)
    private val mutex = Mutex()
    private val firstUpdate = AtomicBoolean(true)
    /**
     * Stays true until a login fetch has saved a config at least once.
     */
    override val needsToFetchConfig get() = firstUpdate.get()

    override suspend fun fetchConfig(isLogin: Boolean, isRegistration: Boolean?, email: String?, password: String?) {
        // Calls without login do nothing and leave needsToFetchConfig unchanged.
        if (isLogin) {
            val auth = userSession.authFlow.first().auth
            val dtoUserConfig =
                nativeAPI.getUserConfig(auth, isRegistration, email, password)
            saveNewConfig(dtoUserConfig)
            // Cleared only after the save succeeds; if the request or the save throws, the next
            // caller still sees a fetch as needed.
            firstUpdate.set(false)
        }
    }

    suspend fun saveNewConfig(dtoUserConfig: DtoUserConfig) {
        // The lock keeps the config and its messages from being interleaved with another save
        // running at the same time.
        mutex.withLock {
            configDataStore.saveConfig(dtoUserConfig)
            messagesDataStore.saveMessages(dtoUserConfig.messages.orEmpty())
        }
    }

    override suspend fun getConfig(): ConfigData {
        return configDataStore.valuesFlow.first()
    }

    /**
     * Messages are filtered against the current time on every call, so the result can change
     * between calls without a new fetch.
     */
    override suspend fun getMessages(): List<DtoUserMessage> = messagesHandler.filterMessages(
        messagesDataStore.getMessages(),
        ZonedDateTime.now()
    )
}
