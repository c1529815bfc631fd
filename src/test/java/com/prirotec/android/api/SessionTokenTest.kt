/*
 * Checks how the session token is stored, sent and renewed, with the token lifetime and clock
 * controlled through StubStore and StubBackend. Setting tokenSeconds to -60 makes the next token
 * issued already expired. The second test uses this first to force exactly one refresh. It then
 * moves the clock past AUTH_MAX_AGE so the refresh itself fails, and the expired-token listeners
 * must hear of it exactly once.
 */
package com.prirotec.android.api

import com.prirotec.android.api.datastore.SessionDataStore
import com.prirotec.android.api.interceptor.APIInterceptor
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.stub.StubBackend
import com.prirotec.android.stub.StubStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class SessionTokenTest {
    @get:Rule
    val api = ApiRule()

    @Test
    fun signingInStoresTheTokenAndSendsItLater() = runBlocking {
        val users = api.get<UserRepository>()
        users.signUp("Ann Lee", EMAIL, PASSWORD, null)
        // Logging out first means the token checked below comes from login, not from sign-up.
        users.logout()
        assertFalse(api.get<UserSession>().isLoggedIn())

        users.login(EMAIL, PASSWORD, null)

        val stored = api.get<SessionDataStore>().valuesFlow.first()
        assertTrue(stored.tokenKey.isNotEmpty())
        assertTrue(api.get<UserSession>().isLoggedIn())
        // The replacement answers /user only for the bearer token of a signed-in account.
        assertEquals(EMAIL, users.getUser().user.email)
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndListenersHearWhenItCantBe() = runBlocking {
        val users = api.get<UserRepository>()
        val session = api.get<UserSession>()
        // Every token issued while this is -60 expires a minute before it is issued, so the
        // sign-up's token is stale from the start.
        api.store.tokenSeconds = -60
        users.signUp("Ann Lee", EMAIL, PASSWORD, null)
        // Restored before getUser, so the renewed token is valid and the second getUser must reuse
        // it rather than renew again.
        api.store.tokenSeconds = StubStore.TOKEN_SECONDS
        val expired = session.userAuth.token

        assertEquals(EMAIL, users.getUser().user.email)
        val renewed = session.userAuth.token
        assertNotEquals(expired, renewed)
        // A call made with a valid token must leave the token unchanged.
        users.getUser()
        assertEquals(renewed, session.userAuth.token)

        api.store.tokenSeconds = -60
        // The login's token is issued already expired, so the next getUser must try to renew it.
        users.login(EMAIL, PASSWORD, null)
        // The server no longer takes the stored auth, so the session can't be renewed.
        StubBackend.advanceClock(StubStore.AUTH_MAX_AGE.plusDays(1))
        var heard = 0
        // Added only now, so the count covers just the failed renewal in the next call.
        api.get<APIInterceptor>().tokenExpiredListeners.add { heard++ }
        assertThrows(HttpException::class.java) { runBlocking { users.getUser() } }
        assertEquals(1, heard)
    }
}
