package com.prirotec.android.api.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Represents a user's login session.  Allows the logged-in user's information to be accessed.
 */
interface UserSession {

    /** Flow of UserAuth objects which contain the current user's auth token and user information. */
    val authFlow: Flow<UserAuth>

    /** Flow of currently logged-in user's UserInfo objects. */
    val userFlow: Flow<UserInfo?> get() = authFlow.map { it.user }

    /** Flow of the current user's login status. */
    val loginStatusFlow: Flow<Boolean> get() = authFlow.map { it.isLoggedIn() }

    /** Synchronously returns the logged-in user's auth object. */
    val userAuth: UserAuth get() = runBlocking { authFlow.first() }

    /** Synchronously returns the logged-in user's info object. */
    val user: UserInfo?

    /** Synchronously returns the user's logged-in status. */
    fun isLoggedIn(): Boolean

    /** Synchronously returns whether the user's login token has expired. */
    fun isTokenExpired(): Boolean
}
