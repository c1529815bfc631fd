/*
 * Hosts the admin settings Compose screen and reports a generic view event to the inherited
 * tracker each time the fragment starts.
 */
package com.prirotec.android.admin.settings

import androidx.compose.runtime.Composable
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment

class AdminPageSettingsFragment: ComposeBaseFragment() {

    @Composable
    override fun FragmentContent() {
        AdminPageSettingsMain()
    }

    override fun onStart() {
        super.onStart()
        // Placed in onStart, so each return to the screen logs another view.
        tracker.onEvent(GenericViewEvent(this))
    }
}
