/*
 * Hosts the collections screen in a Compose-based fragment, hands it a Koin-provided view model,
 * and exposes a Bundle extension property for reading and writing the fragment's UiCollections
 * argument.
 */
package com.prirotec.android.ui.collections

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.core.deals.explore.UiCollections
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import org.koin.androidx.viewmodel.ext.android.viewModel

class CollectionsFragment : ComposeBaseFragment() {

    /**
     * Resolved lazily by Koin on first access and kept in this fragment's view model store across
     * configuration changes.
     */
    private val viewModel: CollectionsViewModel by viewModel()

    @Composable
    override fun FragmentContent() {
        CollectionsScreen(viewModel = viewModel)
    }

    object BundleOptions {
        // Stored under the "argCollections" key; null values are not written.
        var Bundle.collections by BundleExtra.Parcelable<UiCollections>(name = "argCollections")
    }
}
