/*
 * Screen tracking contract on top of BaseAnalyticsClient. Two Boolean StateFlows expose tracking
 * and feature state, and turnOnOrOff switches tracking. View calls exclude groups from rage clicks
 * or mask views, and setupAppStartup suspends and returns a Boolean.
 */
package com.prirotec.android.core.services

import android.view.View
import android.view.ViewGroup
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.data.analytics.BaseAnalyticsClient
import kotlinx.coroutines.flow.StateFlow

interface ScreenTrackingSdk : BaseAnalyticsClient {
    val trackingOnFlow: StateFlow<Boolean>
    fun turnOnOrOff(enable: Boolean)

    val featureOnFlow: StateFlow<Boolean>

    fun ignoreRageClicks(group: ViewGroup)
    fun maskOrUnMaskView(view: View, masked: Boolean)
    suspend fun setupAppStartup(activity: MainNavActivity): Boolean
}
