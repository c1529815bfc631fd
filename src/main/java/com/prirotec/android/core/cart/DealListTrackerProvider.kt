/*
 * On every call, fetches a DealListTracker from the component's Koin scope without qualifier or
 * parameters; whether calls share an instance depends on that scope's definition.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.cart

import android.content.ComponentCallbacks
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import org.koin.android.ext.android.getKoinScope

class DealListTrackerProvider(
    private val callbacks: ComponentCallbacks,
) : () -> DealListTracker {
    override fun invoke(): DealListTracker {
        val scope = callbacks.getKoinScope()
        return scope.get(DealListTracker::class, null, null)
    }
}
