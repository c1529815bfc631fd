/*
 * Shows a full-screen web page whose url and title are read from the fragment's arguments, routes
 * the back action to the navigation handler, and records a view event for analytics.
 */
package com.prirotec.android.core.fragments

import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.ui.common.WebViewMain
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.String

class WebViewFragment: ComposeBaseFragment() {
    object BundleOptions {
        var Bundle.url: String? by BundleExtra.String()
        var Bundle.title: String? by BundleExtra.String()
    }

    @Composable
    override fun FragmentContent() {
        WebViewMain(
            modifier = Modifier.fillMaxSize(),
            url = arguments?.run { BundleOptions.run { url } },
            title = arguments?.run { BundleOptions.run { title } },
            backClick = navigationHandler.backClick,
        )
    }

    override fun onStart() {
        super.onStart()
        tracker.onEvent(GenericViewEvent(this))
    }

}
