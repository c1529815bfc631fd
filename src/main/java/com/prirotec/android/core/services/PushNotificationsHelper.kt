/*
 * Contract for creating notification channels and turning a message Bundle into an Intent or null.
 */
package com.prirotec.android.core.services

import android.content.Intent
import android.os.Bundle

interface PushNotificationsHelper {
    fun createChannels()
    fun getNotificationIntent(message: Bundle): Intent?
}
