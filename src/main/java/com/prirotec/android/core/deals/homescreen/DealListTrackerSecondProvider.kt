/*
 * Resolves DealListTracker the same way as DealListTrackerProvider: a Koin lookup in the
 * component's scope with no qualifier or parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.deals.homescreen

import android.content.ComponentCallbacks

import com.prirotec.android.core.data.analytics.trackers.DealListTracker

import org.koin.android.ext.android.getKoinScope

class DealListTrackerSecondProvider(private val callbacks: ComponentCallbacks) :
    Function0<DealListTracker> {
        override fun invoke(): DealListTracker {
            val key = null
            val perClass = DealListTracker::class
            val scope = callbacks.getKoinScope()
            // Koin throws if no definition for DealListTracker can be reached from this scope.
            return scope.get(perClass, null, key)
        }
    }
