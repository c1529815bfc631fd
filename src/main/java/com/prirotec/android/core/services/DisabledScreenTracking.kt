/*
 * Inert ScreenTrackingSdk singleton. Both flows stay false, every setter and view call is a no-op,
 * and startup setup always reports false.
 */
package com.prirotec.android.core.services

import android.view.View
import android.view.ViewGroup
import com.prirotec.android.core.activities.MainNavActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object DisabledScreenTracking : ScreenTrackingSdk {
    /**
     * Nothing ever writes this flow after it is created, so collectors of trackingOnFlow only ever
     * see false.
     */
    private val mutableTrackingOnFlow = MutableStateFlow(false)
    override val trackingOnFlow: StateFlow<Boolean> = mutableTrackingOnFlow

    override fun turnOnOrOff(enable: Boolean) { /* no-op */
    }

    private val mutableFeatureOnFlow = MutableStateFlow(false)
    override val featureOnFlow: StateFlow<Boolean> = mutableFeatureOnFlow

    override fun ignoreRageClicks(group: ViewGroup) { /* no-op */
    }

    override fun maskOrUnMaskView(view: View, masked: Boolean) { /* no-op */
    }

    /**
     * Ignores the activity and returns false without suspending.
     */
    override suspend fun setupAppStartup(activity: MainNavActivity): Boolean {
        return false
    }
}
