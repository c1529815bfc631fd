/*
 * Passes each favorite event from the activity's deals view model to one FavoriteEventHandler,
 * suspending while the flow is collected.
 */
package com.prirotec.android.core.activities

import kotlinx.coroutines.flow.collectLatest

class FavoriteEventsCollector(private val activity: MainNavActivity) {

    private val handler = FavoriteEventHandler(activity)

    suspend fun collect() {
        activity.dealsViewModel.favFlow.collectLatest { event ->
            handler.handle(event)
        }
    }
}
