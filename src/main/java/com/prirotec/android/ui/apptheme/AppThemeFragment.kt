/*
 * Shows the app theme screen by rendering AppThemeMain as the fragment's Compose content, and
 * sends a GenericViewEvent to the base fragment's tracker each time the fragment starts.
 */
package com.prirotec.android.ui.apptheme

import androidx.compose.runtime.Composable

import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment

class AppThemeFragment : ComposeBaseFragment() {

    override val composeViewId: Int = R.id.appThemeFragment

    @Composable
    override fun FragmentContent() {
        AppThemeMain()
    }

    override fun onStart() {
        super.onStart()
        tracker.onEvent(GenericViewEvent(this))
    }
}
