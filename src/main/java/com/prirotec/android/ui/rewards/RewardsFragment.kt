/*
 * Hosts the main rewards screen as a Compose fragment. It reads an optional highlight flag from
 * its arguments and passes it to RewardsMain with the activity-scoped rewards view model and the
 * tracker. It logs a view event on each start.
 */
package com.prirotec.android.ui.rewards

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.core.account.RewardsViewModel
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Boolean
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RewardsFragment : ComposeBaseFragment() {
    private val viewModel by activityViewModel<RewardsViewModel>()

    @Composable
    override fun FragmentContent() {
        // Missing arguments and an unset flag both give null, which becomes false below.
        val highlightTier = with(BundleOptions) { arguments?.highlightTier }
        RewardsMain(viewModel, highlightTier = highlightTier ?: false, tracker = tracker)
    }

    override fun onStart() {
        super.onStart()
        tracker.onEvent(GenericViewEvent(this))
    }

    object BundleOptions {
        /**
         * Reads and writes this flag as a Boolean extra on any Bundle, such as this fragment's
         * arguments.
         */
        var Bundle.highlightTier by BundleExtra.Boolean()
    }
}
