/*
 * Defers the AppDataStore lookup from the component's Koin scope until the function is called; the
 * opt-in allows the getKoinScope call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.activities

import android.content.ComponentCallbacks
import com.prirotec.android.core.datastore.AppDataStore
import org.koin.android.ext.android.getKoinScope

class MainNavActivityDataStoreProvider(
    private val componentCallback: ComponentCallbacks
) : Function0<AppDataStore> {
    /**
     * Fetches the data store from the component's Koin scope; each call performs a new lookup.
     */
    override fun invoke(): AppDataStore = componentCallback.getKoinScope()
        .get()
}
