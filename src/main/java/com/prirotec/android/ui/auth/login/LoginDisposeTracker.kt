/*
 * Disposal result for a DisposableEffect that, when the effect leaves composition, reports an
 * AuthEvent to analytics carrying the view model's section type.
 */
package com.prirotec.android.ui.auth.login

import androidx.compose.runtime.DisposableEffectResult

import com.prirotec.android.core.data.analytics.events.AuthEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.ui.auth.AuthViewModel

internal class LoginDisposeTracker(val tracker: AnalyticsClient, val viewModel: AuthViewModel) : DisposableEffectResult {
    override fun dispose() {
            // Skipped once the user is logged in, so only exits made while still logged out are
            // reported.
            if (!this.viewModel.userSession.isLoggedIn()) {
                this.tracker.onEvent(AuthEvent("typeLoginEmail", false, this.viewModel.args.sectionType))
            }
        }

}
