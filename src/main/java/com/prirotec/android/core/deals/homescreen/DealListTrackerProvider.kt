/*
 * Lazily resolves DealListTracker from the Koin scope of the given component, with no qualifier
 * and no parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.deals.homescreen

import android.content.ComponentCallbacks

import com.prirotec.android.core.data.analytics.trackers.DealListTracker

import org.koin.android.ext.android.getKoinScope

class DealListTrackerProvider(private val callbacks: ComponentCallbacks) :
    Function0<DealListTracker> {
        override fun invoke(): DealListTracker {
            val key = null
            val perClass = DealListTracker::class
            // Whether each call returns a new tracker or a shared one depends on how
            // DealListTracker is declared in Koin.
            val scope = callbacks.getKoinScope()
            return scope.get(perClass, null, key)
        }
    }
