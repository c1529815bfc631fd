/*
 * Bridges the app to the Talsano surveys library. onLaunch waits until the Talsano flag is on and
 * its kill switch is off, then starts the library once. identify builds the user's traits and
 * keeps the latest list, and onEvent forwards events and screen changes. The two volatile fields
 * are the state these calls share. Traits built before start are handed over when start happens,
 * and traits built afterwards are sent straight away.
 */
package com.prirotec.android.services

import android.app.Application
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.api.services.OrdersAPI
import com.prirotec.android.api.user.UserAuth
import com.prirotec.android.api.utils.DevModeUtils
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.services.SurveySdk
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.talsano.surveys.TalsanoSurveys
import com.talsano.surveys.traits.UserTrait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Bridge to the surveys part: starts it once the Talsano flag is on and its kill switch off, and
 * hands it the app's events, survey screens and user traits. Until it has started, events and
 * screens are dropped; the latest traits are kept and handed over at start.
 */
class SurveyInstalledSdk(
    private val application: Application,
    private val coroutineScope: CoroutineScope,
    private val featureFlagsProvider: FeatureFlagsProvider,
    private val ordersAPI: OrdersAPI,
    private val devModeUtils: DevModeUtils,
    private val dataStore: AppDataStore,
) : SurveySdk {
    /**
     * Set only after init and the first traits have been handed over, so onEvent and identify
     * never reach the library before it is set up.
     */
    @Volatile
    private var started = false

    /**
     * Holds the latest traits so a start that comes after identify still gets them.
     */
    @Volatile
    private var lastTraits: List<UserTrait> = emptyList()

    override fun onLaunch() {
        // first suspends until the combined flags first read true; for example, enabled true and
        // killed true keeps waiting, and a later killed false lets it go on.
        coroutineScope.launch {
            combine(
                featureFlagsProvider.getFeatureBoolFlow(CommerceFeatureFlag.TALSANO),
                featureFlagsProvider.getFeatureBoolFlow(CommerceFeatureFlag.DISABLE_TALSANO)
            ) { enabled, killed -> enabled && !killed }
                .first { it }
            if (!started) {
                // Dev mode is passed to the library at init.
                TalsanoSurveys.init(application, devModeUtils.isDevModeOn)
                TalsanoSurveys.setUserTraits(lastTraits)
                started = true
            }
        }
    }

    /**
     * Runs in the scope because dataStore and the orders call are read inside the coroutine.
     */
    override fun identify(auth: UserAuth) {
        coroutineScope.launch {
            // Every list holds signed_in_before; for a signed-out user, that single trait is the
            // whole list.
            val traits = mutableListOf(UserTrait("signed_in_before", dataStore.hasSignedIn.toString()))
            val user = auth.user
            if (auth.isLoggedIn() && user != null) {
                traits += UserTrait("user_id", user.accountGuid)
                traits += UserTrait("email", user.email)
                // A null first name adds no trait rather than an empty one.
                user.firstName?.let { traits += UserTrait("first_name", it) }
                // The orders list reports the user's order count in its total header
                runCatching { ordersAPI.getOrders(0, 1).raw().headers["X-Total-Count"] }
                    .getOrNull()
                    ?.let { traits += UserTrait("orders_count", it) }
            }
            // Stored even before start so that onLaunch can hand over the newest list.
            lastTraits = traits
            if (started) {
                TalsanoSurveys.setUserTraits(traits)
            }
        }
    }

    /**
     * Events arriving before start are dropped, not queued.
     */
    override fun onEvent(event: BaseEvent) {
        if (!started) return
        // Survey-specific events use their own names and screen calls; any other event is sent
        // under its name, and an empty name sends nothing.
        when (event) {
            is SurveyEvent -> TalsanoSurveys.invokeEvent(event.customName)
            is SurveyEnterScreenEvent -> TalsanoSurveys.enterScreen(event.screenName)
            is SurveyLeaveScreenEvent -> TalsanoSurveys.leaveScreen(event.screenName)
            else -> if (event.name.isNotEmpty()) TalsanoSurveys.invokeEvent(event.name)
        }
    }
}
