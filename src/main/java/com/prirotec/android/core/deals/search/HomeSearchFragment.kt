/*
 * Fragment that shows the Compose search screen, handing HomeSearchMain a SearchViewModel obtained
 * through Koin.
 */
package com.prirotec.android.core.deals.search

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.String
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeSearchFragment : ComposeBaseFragment() {
    @Composable
    override fun FragmentContent() {
        HomeSearchMain(viewModel = viewModel)
    }

    object BundleOptions {
        /**
         * Reads and writes the search term under the "argSearchTerm" key. It is only in scope
         * inside with(BundleOptions).
         */
        var Bundle.searchTerm by BundleExtra.String(name = "argSearchTerm")
    }

    /**
     * Resolved lazily on first access, which happens when FragmentContent runs.
     */
    private val viewModel: SearchViewModel by viewModel()

    companion object {
        // A null search term is stored as given.
        fun newInstance(searchTerm: String?) = HomeSearchFragment().apply {
            arguments = Bundle().also { bundle -> with(BundleOptions) { bundle.searchTerm = searchTerm } }
        }
    }
}
