/*
 * Hosts the admin page Compose screen: the view model comes from Koin and is passed straight to
 * PageControlMain.
 */
package com.prirotec.android.admin

import android.os.Bundle

import androidx.compose.runtime.Composable

import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import com.prirotec.android.R

import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.String

import org.koin.androidx.viewmodel.ext.android.viewModel

class AdminPageFragment : ComposeBaseFragment() {
    private val viewModel by viewModel<AdminPageViewModel>()
    override val composeViewId: Int
        get() = R.id.adminPageFragment

    @Composable
    override fun FragmentContent() {
        PageControlMain(model = viewModel)
    }

    object BundleOptions {
        /**
         * Reads and writes the page string in a Bundle under "argAdminPage", available wherever
         * BundleOptions is in scope.
         */
        var Bundle.page by BundleExtra.String(name = "argAdminPage")
    }
}
