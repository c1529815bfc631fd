/*
 * Disposable effect result that, when disposed, reports a survey leave-screen event tagged Account
 * through the analytics client.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.runtime.DisposableEffectResult

import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.modules.AnalyticsClient

private class ProfileMainLeaveSurveyEffect(
    val tracker: AnalyticsClient
) : DisposableEffectResult {
    override fun dispose() {
        tracker.onEvent(SurveyLeaveScreenEvent("Account"))
    }
}
