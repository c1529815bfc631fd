/*
 * Builds a paged stream of upcoming deals and a state flow of extra deal data, both taken from one
 * factory created when the view model is constructed. The pager is cached in the view model scope.
 * Each time a collector starts, the login state is checked again: a change calls invalidate(), and
 * otherwise the factory begins its invalidation check. When collection ends, the factory is
 * removed from its database's invalidation tracker. The companion object formats today's start
 * time in the device's time zone.
 */
package com.prirotec.android.core.deals.sneak

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.prirotec.android.api.loaders.DealAdditionalData
import com.prirotec.android.api.loaders.DealListPagingFactory
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.datastore.AppDataStore
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

class SneakPeekViewModel(
    private val userSession: UserSession,
    private val appDataStore: AppDataStore,
    factoryProvider: () -> DealListPagingFactory,
) : ViewModel() {

    private val currentFactory: DealListPagingFactory
    val pagerFlow: Flow<PagingData<Any>>

    val additionalFlow: StateFlow<DealAdditionalData?>

    /**
     * Login state captured at construction, compared again in onStart to detect a sign-in or
     * sign-out since then.
     */
    private var _isLoggedIn = userSession.isLoggedIn()
    val isLoggedIn get() = _isLoggedIn

    /**
     * Refreshes the cached login flag before invalidating the factory, so isLoggedIn matches the
     * state at the time of the reload.
     */
    fun invalidate() {
        _isLoggedIn = userSession.isLoggedIn()
        currentFactory.invalidate()
    }

    init {
        // Created once; every data source, the onCompletion cleanup and additionalFlow all use
        // this same instance.
        currentFactory = factoryProvider()

        pagerFlow = Pager(
            PagingConfig(
                pageSize = 50,
                prefetchDistance = 20,
                enablePlaceholders = false,
                initialLoadSize = 60
            )
        ) {
            // Requests only UPCOMING deals; the sixth argument is true when the data store records
            // that the user has never signed in, and it is read again each time the pager creates
            // a new source.
            currentFactory.generateDataSource(
                null,
                null,
                null,
                listOf(DealStatus.UPCOMING),
                false,
                !appDataStore.hasSignedIn,
                null,
                0,
                false,
                false,
                seenIds = null,
            )
        }.flow
            .cachedIn(viewModelScope)
            .onStart {
                // Runs for each new collector of pagerFlow, after cachedIn, so every re-collection
                // repeats this check.
                val loggedIn = userSession.isLoggedIn()
                if (_isLoggedIn != loggedIn) {
                    _isLoggedIn = loggedIn
                    invalidate()
                } else {
                    // Login state is unchanged, so no reload is forced and the factory only starts
                    // watching for invalidations.
                    currentFactory.beginInvalidationCheck()
                }
            }
            .onCompletion {
                // Stops the factory observing the database once collection ends.
                currentFactory.database.invalidationTracker.removeObserver(currentFactory)
            }

        // WhileSubscribed with no timeout stops the upstream as soon as the last subscriber
        // leaves; the value is null until the factory emits.
        additionalFlow = currentFactory.additionalFlow
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    }

    companion object {
        // Today's sneak peek start (2 PM Denver time), shown in the device's time zone
        val sneakPeekTime: String
            get() {
                // Example: on a summer day, a device set to America/New_York gets 14:00 Denver
                // time rendered as 4:00 PM EDT.
                return sneakPeekFormatter
                    .withZone(ZoneId.systemDefault())
                    .format(ZonedDateTime.of(LocalDate.now(), sneakPeekLocalTime, sneakPeekZoneId))
            }

        val sneakPeekZoneId: ZoneId = ZoneId.of("America/Denver")
        val sneakPeekLocalTime: LocalTime = LocalTime.of(14, 0)
        /**
         * Locale.US keeps the AM/PM marker and the zone abbreviation in English.
         */
        val sneakPeekFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a zzz", Locale.US)
    }
}
