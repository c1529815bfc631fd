/*
 * Forgot-password click callback that records a ClickEvent with analytics, then opens the URL from
 * apiUtils through the context's goToUrl extension.
 */
package com.prirotec.android.ui.auth.login

import android.content.Context

import com.prirotec.android.api.utils.ApiUtils
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.kotlinx.goToUrl

internal class LoginStateForgotCallback(val tracker: AnalyticsClient, val context: Context, val apiUtils: ApiUtils) : Function0<Unit> {
        override fun invoke() {
            // The event is sent before navigating, so it is recorded whatever goToUrl then does.
            this.tracker.onEvent(ClickEvent("login", "forgot-password"))
            this.context.goToUrl(this.apiUtils.forgotPasswordApiUrl)
        }

    }
