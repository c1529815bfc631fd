/*
 * Shows the data tracking preferences Compose screen inside a fragment and logs a view event
 * whenever the fragment becomes visible.
 */
package com.prirotec.android.ui.datatracking

import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment

class DataTrackingPreferencesFragment : ComposeBaseFragment() {

    override val composeViewId = R.id.dataTrackingPreferences

    override fun onStart() {
        super.onStart()
        // This runs on every start, so coming back to this screen logs another view.
        tracker.onEvent(GenericViewEvent(this))
    }

    @Composable
    override fun FragmentContent() {
        DataTrackingPreferencesScreen()
    }
}
