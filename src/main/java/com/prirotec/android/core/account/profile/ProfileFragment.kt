/*
 * Renders the profile screen in Compose by handing two activity-scoped view models to ProfileMain.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.account.RewardsViewModel
import com.prirotec.android.core.account.SettingsViewModel
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ProfileFragment : ComposeBaseFragment() {

    override val composeViewId: Int = R.id.profileFragment

    /**
     * Activity scope lets this fragment share settings and rewards state with sibling fragments of
     * the same activity.
     */
    private val viewModel: SettingsViewModel by activityViewModel()

    private val rewardsViewModel: RewardsViewModel by activityViewModel()

    @Composable
    override fun FragmentContent() {
        ProfileMain(viewModel, rewardsViewModel)
    }
}
