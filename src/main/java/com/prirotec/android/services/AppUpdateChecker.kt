package com.prirotec.android.services

import android.content.Context
import com.prirotec.android.core.services.AppUpdateSdk

/**
 * Asks the app store whether a newer version is out. The store's update service cannot be had
 * here, so no update is ever reported.
 */
class AppUpdateChecker(private val context: Context) : AppUpdateSdk {
    /**
     * Always false, so this checker never prompts for an update.
     */
    override suspend fun isUpdateAvailable(): Boolean = false
}
