package com.prirotec.android.core.modules.startup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.database.DealFavoritesDao
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.user.UserSession
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class FavoriteUserObserver(
    private val userSession: UserSession,
    private val catalogRepo: CatalogRepository,
    private val cc: CoroutineContextProvider,
    private val applicationScope: CoroutineScope,
    private val dealFavoritesDao: DealFavoritesDao
) : DefaultLifecycleObserver {

    /**
     * Set only after a fetch returns without throwing, and cleared on logout, so a failed fetch is
     * retried on the next login or start.
     */
    private val fetchedFavorites = AtomicBoolean(false)

    private var favJob: Job? = null
    /**
     * Skips while a fetch job is still active or after one has succeeded, so overlapping login and
     * start events launch at most one fetch at a time.
     */
    fun fetchFavoritesIfNeeded() {
        // If we aren't currently getting favorites,
        if (favJob?.isActive != true &&
            // And we haven't already fetched them
            !fetchedFavorites.get()
        ) {
            // Kick off a new job to get them
            favJob = applicationScope.launch(cc.network) {
                // Any failure is only logged; the flag stays false so a later call can try again.
                try {
                    catalogRepo.getLiveAndUpcomingFavorites()
                    // Don't keep trying to fetch
                    fetchedFavorites.set(true)
                } catch (c: Throwable) {
                    Timber.d("error fetching favorites")
                }
            }
        }
    }

    init {
        // Registers on the process lifecycle, so onCreate runs once per process and onStart each
        // time the app comes to the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Do nothing
    }

    override fun onPause(owner: LifecycleOwner) {
        // Do nothing
    }

    /**
     * We are going to try to fetch current user's favorites
     * 1. as soon as the user logs in
     * 2. If and only if, the user is already logged in, then whenever the Application is created
     * 3. If and only if, the user is already logged in, then whenever the Application starts
     */

    override fun onCreate(owner: LifecycleOwner) {

        // This is case 1, as an example the user could have logged out and back in
        applicationScope.launch {
            // The collector runs in applicationScope for as long as that scope lives; each emitted
            // false wipes the stored favorites.
            userSession.loginStatusFlow.collect {
                if (it) {
                    fetchFavoritesIfNeeded()
                } else {
                    // If they weren't logged in, we should delete our stored favorites
                    dealFavoritesDao.deleteAll()
                    // And reset the "have we already fetched" bit, we will have to try again
                    fetchedFavorites.set(false)
                }
            }
        }
    }

    /**
     * Case 2 and 3: only a logged-in user triggers a fetch here; logged-out handling is left to
     * the login flow.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (userSession.isLoggedIn()) {
            fetchFavoritesIfNeeded()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Do nothing
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Do nothing
    }
}
