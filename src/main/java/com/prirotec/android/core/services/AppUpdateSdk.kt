package com.prirotec.android.core.services

/**
 * Implementations may suspend, so call isUpdateAvailable only from a coroutine.
 */
interface AppUpdateSdk {
    /**
     * checks whether a newer version of the app is available
     */
    suspend fun isUpdateAvailable(): Boolean
}
