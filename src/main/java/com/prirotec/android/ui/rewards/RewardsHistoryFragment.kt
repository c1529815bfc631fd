/*
 * Hosts the rewards history screen in Compose and records a generic view event each time the
 * fragment starts.
 */
package com.prirotec.android.ui.rewards

import androidx.compose.runtime.Composable
import com.prirotec.android.core.account.RewardsViewModel
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import com.prirotec.android.ui.rewards.history.RewardsHistoryMain
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RewardsHistoryFragment: ComposeBaseFragment() {
    /**
     * Resolved through Koin at activity scope, so other fragments of the same activity see this
     * same instance.
     */
    private val viewModel: RewardsViewModel by activityViewModel()

    @Composable
    override fun FragmentContent() {
        RewardsHistoryMain(viewModel)
    }

    override fun onStart() {
        super.onStart()
        tracker.onEvent(GenericViewEvent(this))
    }
}
