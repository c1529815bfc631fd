/*
 * Drives app-wide reactions to the user's auth state. On creation it logs out an expired session,
 * creates notification channels and starts collecting session changes on the application scope.
 * Each distinct session goes to the Iterable and Dranebex wrappers and to the widgets, and then to
 * checkLoginStatus. logout stores the leaving user's email for a later login prompt and then logs
 * the user out.
 */
package com.prirotec.android.core.modules.startup

import android.app.Application

import com.prirotec.android.R
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.services.IterableSdk
import com.prirotec.android.core.services.DranebexSdk
import com.prirotec.android.core.services.PushNotificationsHelper
import com.prirotec.android.core.services.WidgetsProvider
import com.prirotec.android.kotlinx.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class AppUserStartupObserver(
    private val app: Application,
    private val applicationScope: CoroutineScope,
    private val userRepo: UserRepository,
    private val userSession: UserSession,
    private val internalIntents: InternalIntents,
    private val appDataStore: AppDataStore,
    pushNotificationsHelper: PushNotificationsHelper,
    private val iterableSdk: IterableSdk,
    private val dranebexSdk: DranebexSdk,
    private val widgetsProvider: WidgetsProvider,
) {

    /**
     * Starts false, so a session that is already logged in at the first emission counts as a fresh
     * login.
     */
    private var lastLoggedIn = false

    init {
        if (userSession.isTokenExpired()) {
            // Passing false means the startup screen is not reopened after this logout.
            logout(false)
        }
        pushNotificationsHelper.createChannels()
        // Collection lasts as long as applicationScope, and distinctUntilChanged drops a session
        // equal to the one just handled.
        applicationScope.launch {
            userSession.authFlow
                .distinctUntilChanged()
                .collect { session ->
                    iterableSdk.update(session)
                    // With no user, an empty email is passed instead of null.
                    dranebexSdk.setEmail(session.user?.email ?: "")
                    widgetsProvider.onUser(session)
                    checkLoginStatus(session.isLoggedIn())
                }
        }
    }

    fun logout(restart: Boolean) {

        // Runs on the main dispatcher, which the toast and the activity start need.
        applicationScope.launch(Dispatchers.Main) {
            appDataStore.updateValueAsync {
                val lastUserEmail = userSession.userAuth.user?.email.orEmpty()
                loginPromptUser = lastUserEmail
                // A missing or blank email leaves loginPromptUser empty and turns the prompt off.
                showLoginPrompt = lastUserEmail.isNotBlank()
            }
            app.showToast(R.string.token_expired_error)
            userRepo.logout()
            if (restart) {
                InternalIntents.showStartupActivity(app)
            }
        }
    }

    private suspend fun checkLoginStatus(loggedIn: Boolean) {

        // Only a change in login state gets through, so two logged-in sessions in a row do nothing
        // here.
        if (lastLoggedIn == loggedIn) {
            return
        }
        // user just logged in
        if (loggedIn) {
            // Records the sign-in and clears the prompt data that logout saved.
            appDataStore.updateValueAsync {
                hasSignedIn = true
                loginPromptUser = ""
                showLoginPrompt = false
            }
        }
        // A change to logged out (true to false) only resets this tracker and leaves the stored
        // values alone.
        lastLoggedIn = loggedIn
    }
}
