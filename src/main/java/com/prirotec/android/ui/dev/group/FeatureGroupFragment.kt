/*
 * Hosts the Compose GroupScreen in a ComposeBaseFragment under the featureGroupList view id, and
 * reports a GenericViewEvent to the tracker each time the fragment starts.
 */
package com.prirotec.android.ui.dev.group

import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment

class FeatureGroupFragment : ComposeBaseFragment() {
    override val composeViewId = R.id.featureGroupList

    @Composable
    override fun FragmentContent() {
        GroupScreen()
    }

    override fun onStart() {
        super.onStart()
        tracker.onEvent(GenericViewEvent(this))
    }
}
