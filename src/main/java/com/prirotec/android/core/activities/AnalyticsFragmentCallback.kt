package com.prirotec.android.core.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.prirotec.android.core.data.analytics.events.LogEvent
import com.prirotec.android.core.fragments.FragmentScreenInfoProvider
import com.prirotec.android.core.services.ScreenTrackingSdk
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Fragment callbacks of the main screen for analytics: each screen fragment is logged when created,
 * screen recording is masked while a screen that asks for it is resumed, and the data tracking
 * prompt is offered at startup.
 */
class AnalyticsFragmentCallback(val activity: MainNavActivity) : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Resolved from the activity's Koin container on first use.
     */
    val screenTrackingSdk: ScreenTrackingSdk by activity.inject()

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        // Logged on creation, so a fragment restored from saved state is logged again.
        if (f is FragmentScreenInfoProvider) activity.tracker.onEvent(LogEvent(f.getFragmentInfo()))
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        // Runs on every resume, so returning to a screen applies its mask again.
        if (f is FragmentScreenInfoProvider) screenTrackingSdk.maskOrUnMaskView(activity.binding.rootView, f.screenRecordMask)
    }

    fun setupDialogPrompt() {
        // Tied to the activity's lifecycle, so the prompt setup stops if the activity is
        // destroyed.
        activity.lifecycleScope.launch { screenTrackingSdk.setupAppStartup(activity) }
    }
}
