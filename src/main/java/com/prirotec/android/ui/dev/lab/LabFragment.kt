/*
 * Hosts LabScreen in a ComposeBaseFragment under the labFragment view id, and sends a
 * GenericViewEvent through the tracker on every onStart, after the base class has run.
 */
package com.prirotec.android.ui.dev.lab

import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment

class LabFragment : ComposeBaseFragment() {
    override val composeViewId = R.id.labFragment

    @Composable
    override fun FragmentContent() {
        LabScreen()
    }

    override fun onStart() {
        super.onStart()
        tracker.onEvent(GenericViewEvent(this))
    }
}
