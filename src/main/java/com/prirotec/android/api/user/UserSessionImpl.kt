/*
 * Derives login state from a persisted session store and writes tokens and the membership date
 * back to it. Every read goes through authFlow, so each property access parses the latest stored
 * record again. Writes share one mutex and reach readers only through the store's flow.
 */
package com.prirotec.android.api.user

import com.prirotec.android.api.datastore.SessionDataStore
import com.prirotec.android.api.services.dto.DtoUser
import com.squareup.moshi.Moshi
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UserSessionImpl(private val sessionDataStore: SessionDataStore,
                               val moshi: Moshi,
) : UserSession {
    private val mutex = Mutex()
    val sessionId = UUID.randomUUID().toString()
    override val authFlow = AuthFlowMap(sessionDataStore.valuesFlow, this)
    /**
     * With get(), each access builds a new flow, and distinctUntilChanged passes only changed
     * values to collectors.
     */
    override val loginStatusFlow get() = authFlow.map { it.isLoggedIn() }.distinctUntilChanged()
    override val userFlow get() = authFlow.map { it.user }.distinctUntilChanged()
    override val user: UserInfo? get() = userAuth.user
    /**
     * Blocks the calling thread until the store yields its first value, and every call repeats the
     * read and parse.
     */
    override val userAuth: UserAuth get() = runBlocking { authFlow.first() }

    override fun isLoggedIn(): Boolean {
        return userAuth.isLoggedIn()
    }

    /**
     * Token needs refresh only when both the user and the token have expired
     */
    override fun isTokenExpired(): Boolean {
        val userAuth = userAuth
        if (userAuth.isLoggedIn()) {
            val curTime = System.currentTimeMillis() //ms
            userAuth.user?.let { user ->
                val isServerTokenExpired = user.expireTime * 1000 <= curTime
                val isClientTokenExpired = userAuth.tokenInfo.expireTime * 1000 <= curTime

                return isServerTokenExpired && isClientTokenExpired
            }
        }

        return false
    }

    internal suspend fun logout() {
        mutex.withLock {
            sessionDataStore.updateValueAsync { clear() }
        }
    }

    internal suspend fun saveTokens(token: String?, auth: String?) {
        mutex.withLock {
            sessionDataStore.updateValueAsync {
                // A null token or auth is stored as an empty string.
                setTokenKey(token ?: "")
                setAuthKey(auth ?: "")
            }
        }
    }

    internal suspend fun saveUser(user: DtoUser) {
        // With no creation date nothing is written, and memberSince keeps its stored value.
        val time: Instant = user.createdDate ?: return
        mutex.withLock {
            sessionDataStore.updateValueAsync {
                setMemberSince(time.epochSecond)
            }
        }
    }
}
