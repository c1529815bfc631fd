/*
 * Shows the feature access screen in a Compose fragment: its content passes a Koin-provided view
 * model to FeatureAccessScreen, and each start of the fragment logs a generic view event.
 */
package com.prirotec.android.ui.dev.feature

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.CommerceFlagGroup
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Serializable
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeatureAccessFragment : ComposeBaseFragment() {
    override val composeViewId = R.id.featureAccessFragment

    object BundleOptions {
        /**
         * Extension property on Bundle that stores and reads a CommerceFlagGroup as a serializable
         * argument under a fixed key.
         */
        var Bundle.featureGroup: CommerceFlagGroup? by BundleExtra.Serializable<CommerceFlagGroup>("featureAccessGroupArg")
    }

    private val viewModel: FeatureAccessViewModel by viewModel()

    @Composable
    override fun FragmentContent() {
        FeatureAccessScreen(viewModel = viewModel)
    }

    override fun onStart() {
        super.onStart()
        tracker.onEvent(GenericViewEvent(this))
    }
}
