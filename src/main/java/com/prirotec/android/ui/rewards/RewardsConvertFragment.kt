/*
 * Hosts the rewards conversion screen as a Compose fragment. It hands RewardsConvertMain the
 * rewards and cart view models and logs a view event on each start.
 */
package com.prirotec.android.ui.rewards

import androidx.compose.runtime.Composable
import com.prirotec.android.core.account.RewardsViewModel
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import com.prirotec.android.ui.rewards.convert.RewardsConvertMain
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RewardsConvertFragment : ComposeBaseFragment() {
    /**
     * These view models are activity-scoped through Koin, so other fragments in the same activity
     * share these instances.
     */
    private val viewModel by activityViewModel<RewardsViewModel>()
    private val cartViewModel by activityViewModel<CartViewModel>()

    @Composable
    override fun FragmentContent() {
        RewardsConvertMain(viewModel, cartViewModel)
    }

    override fun onStart() {
        super.onStart()
        tracker.onEvent(GenericViewEvent(this))
    }
}
