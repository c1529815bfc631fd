/*
 * Turns each stored session record into a UserAuth by parsing JSON from the second dot-separated
 * segment of both stored keys. Each collect of AuthFlowMap subscribes to the session flow and
 * passes every record through Collector. Collector parses the two keys independently and emits one
 * UserAuth per record.
 */
package com.prirotec.android.api.user

import com.prirotec.android.api.datastore.SessionData
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okio.ByteString.Companion.decodeBase64
import timber.log.Timber

class AuthFlowMap(
        private val flow: Flow<SessionData>,
        private val impl: UserSessionImpl,
) : Flow<UserAuth> {

    override suspend fun collect(collector: FlowCollector<UserAuth>) =
            flow.collect(Collector<UserAuth>(collector, impl))

    class Collector<T>(
            private val collector: FlowCollector<UserAuth>,
            private val impl: UserSessionImpl,
    ) : FlowCollector<SessionData> {
        override suspend fun emit(value: SessionData) {
            val married = value
            // Trailing empty pieces are dropped, so "a.b.c" gives "b" at index 1, while "a."
            // becomes ["a"], getOrNull(1) returns null and userInfo stays null.
            val tokenArr = married.tokenKey?.split(Regex("\\."))?.dropLastWhile { it.isEmpty() }
            var userInfo: UserInfo? = null
            if (!tokenArr.isNullOrEmpty()) {
                val tokenBody = tokenArr.getOrNull(1)
                if (tokenBody != null) {
                    try {
                        // the payload is the base64 middle part of the token
                        val json = tokenBody.decodeBase64()?.utf8()
                        val adapter = impl.moshi.adapter(UserInfo::class.java)
                        // A decode or parse failure is caught and logged, and userInfo stays null,
                        // so the flow does not fail.
                        userInfo = adapter.fromJson(json ?: "")
                    } catch (ex: Exception) {
                        Timber.e(ex, "read UserInfo failed: ${UserInfo::class.java.name}")
                    }
                }
            }
            val authArr = married.authKey?.split(Regex("\\."))?.dropLastWhile { it.isEmpty() }
            var tokenInfo = TokenInfo()
            if (!authArr.isNullOrEmpty()) {
                val tokenBody = authArr.getOrNull(1)
                if (tokenBody != null) {
                    try {
                        // the payload is the base64 middle part of the token
                        val json = tokenBody.decodeBase64()?.utf8()
                        val adapter = impl.moshi.adapter(TokenInfo::class.java)
                        // A missing or unparseable payload falls back to a default TokenInfo, so
                        // UserAuth never holds a null one.
                        tokenInfo = adapter.fromJson(json ?: "") ?: TokenInfo()
                    } catch (ex: Exception) {
                        Timber.e(ex, "read UserInfo failed: ${TokenInfo::class.java.name}")
                    }
                }
            }
            val auth = UserAuth(
                    token = married.tokenKey,
                    auth = married.authKey,
                    user = userInfo,
                    tokenInfo = tokenInfo,
                    memberSince = if (married.memberSince == 0L) null else Instant.ofEpochSecond(married.memberSince),
            )
            collector.emit(auth)
        }
    }
}
