/*
 * Shows the profile settings screen as Compose content inside a fragment, passing it the settings
 * ViewModel shared across the hosting activity.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.account.SettingsViewModel
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ProfileSettingsFragment : ComposeBaseFragment() {
    override val composeViewId: Int = R.id.profileSettingsFragment

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance.
     */
    val viewModel by activityViewModel<SettingsViewModel>()

    @Composable
    override fun FragmentContent() {
        ProfileSettingsMain(viewModel = viewModel)
    }
}
