/*
 * Contract for a suspending check of whether the device is rooted.
 */
package com.prirotec.android.ui.auth

interface RootDetector {
    suspend fun isRooted(): Boolean
}
