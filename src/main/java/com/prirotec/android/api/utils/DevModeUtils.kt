/*
 * Exposes developer-mode state backed by the session data store. A coroutine started at
 * construction copies each emitted environment into a cached field, so isDevModeOn can read it
 * synchronously. Writes go through the store and reach the cache only after the store emits again.
 */
package com.prirotec.android.api.utils

import com.prirotec.android.api.data.ApiValues
import com.prirotec.android.api.datastore.SessionData
import com.prirotec.android.api.datastore.SessionDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DevModeUtils(
    val applicationScope: CoroutineScope,
    val sessionDataStore: SessionDataStore,
    val apiValues: ApiValues,
    val apiUtils: ApiUtils,
) {
    /**
     * Stays DEV_OFF until the store's flow emits for the first time.
     */
    var devModeEnvironment: SessionData.DevEnvironment = SessionData.DevEnvironment.DEV_OFF

    init {
        // Keep the cached environment in sync with the stored session data
        applicationScope.launch {
            // collect does not return while the flow stays active, so this coroutine lasts as long
            // as applicationScope.
            sessionDataStore.valuesFlow.collect {
                devModeEnvironment = it.devModeEnvironment
            }
        }
    }

    val isDevModeOn: Boolean
        get() = apiValues.isDebug || devModeEnvironment != SessionData.DevEnvironment.DEV_OFF

    var selectedLab: String
        get() = sessionDataStore.getValue { devLab }
        set(value) {
            // The setter returns before the write finishes, so a get right after it may still
            // return the old lab.
            applicationScope.launch {
                sessionDataStore.updateValueAsync { setDevLab(value) }
            }
        }

    suspend fun setDevMode(devMode: SessionData.DevEnvironment) {
        // Runs in the caller's coroutine, unlike the selectedLab setter; the cached environment
        // updates only when the store flow emits.
        sessionDataStore.updateValueAsync { setDevModeEnvironment(devMode) }
    }
}
