/*
 * Lazily looks up InternalIntents in the Koin scope of the given component, with no qualifier or
 * parameters; the file-level opt-in allows the internal Koin API used here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.deals.homescreen

import android.content.ComponentCallbacks

import com.prirotec.android.core.InternalIntents

import org.koin.android.ext.android.getKoinScope

class DealListInternalIntentsProvider(private val callbacks: ComponentCallbacks) :
    Function0<InternalIntents> {
        override fun invoke(): InternalIntents {
            val key = null
            val perClass = InternalIntents::class
            val scope = callbacks.getKoinScope()
            return scope.get(perClass, null, key)
        }
    }
