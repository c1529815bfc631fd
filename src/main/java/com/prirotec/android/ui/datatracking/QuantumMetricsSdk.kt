/*
 * Turns the screen-recording SDK on or off based on two inputs: a remote flag, inverted from its
 * disable flag, and the user's stored consent. trackingOnFlow combines the two inputs and starts
 * the SDK when both are true, stopping it otherwise. It is collected eagerly in the app scope, so
 * it reacts from construction even with no subscribers. setupAppStartup decides once at startup
 * whether to show the consent dialog. turnOnOrOff writes the user's choice to the store, which
 * feeds back into trackingOnFlow.
 */
package com.prirotec.android.ui.datatracking

import android.app.Application
import android.view.View
import android.view.ViewGroup
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.api.user.UserAuth
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.ui.CommerceFeatureFlag.DISABLE_QUANTUM
import com.prirotec.android.kotlinx.showAndReplace
import com.quantummetric.instrument.QuantumMetric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class QuantumMetricsSdk constructor(
    private val app: Application,
    private val appScope: CoroutineScope,
    private val appStore: AppDataStore,
    private val featureProvider: FeatureFlagsProvider,
) : ScreenTrackingSdk {

    /**
     * This stays false until something collects it and the flag emits, because WhileSubscribed
     * only runs the upstream while observed; trackingOnFlow reads the flag on its own instead.
     */
    override val featureOnFlow =
        featureProvider.getFeatureBoolFlow(DISABLE_QUANTUM)
            .map { !it }
            .stateIn(appScope, SharingStarted.WhileSubscribed(), false)

    /**
     * With the flag not disabled and consent true, this gives true; if either input is false, it
     * gives false, and distinctUntilChanged stops repeated store emissions from re-initializing or
     * re-stopping the SDK.
     */
    override val trackingOnFlow =
        combine(
            featureProvider.getFeatureBoolFlow(DISABLE_QUANTUM).map { !it },
            appStore.valuesFlow.map { it.fullStoryAllowed }
        ) { featureOn, callerState ->
            featureOn && callerState
        }
            .distinctUntilChanged()
            .onEach {
                Timber.e("turnQuantumOn $it")
                if (it) {
                    //  start
                    val builder = QuantumMetric.initialize(
                        "examplecorp", appKey, app
                    )
                        .disableCrashReporting()

                    builder.start()
                } else {
                    //  stop
                    QuantumMetric.stop()
                }
            }
            .stateIn(appScope, SharingStarted.Eagerly, false)

    override fun ignoreRageClicks(group: ViewGroup) {
    }

    override suspend fun setupAppStartup(activity: MainNavActivity): Boolean {
        val fragmentManager = activity.supportFragmentManager
        val dialogFragment = fragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG)
        // A dialog already attached under this tag counts as handled, so a second prompt is never
        // added.
        if (dialogFragment != null) {
            return true
        }
        val hasSeenPrompt = appStore.seenFlagAsync(SEEN_FULL_STORY_PROMPT)
        val featureIsOn =
            featureProvider.getFeatureBoolFlow(DISABLE_QUANTUM)
                .map { !it }
                .first()

        // The prompt is marked seen right after it is shown, so later startups skip it and return
        // false.
        if (!hasSeenPrompt && featureIsOn) {
            DataTrackingDialogFragment().showAndReplace(fragmentManager, DIALOG_FRAGMENT_TAG)
            appStore.markAsSeenAsync(SEEN_FULL_STORY_PROMPT)
            return true
        }
        return false
    }

    /**
     * This only writes the consent to the store; the SDK changes state once trackingOnFlow sees
     * the new value, and only if the flag also allows it.
     */
    override fun turnOnOrOff(on: Boolean) {
        appScope.launch {
            appStore.updateValueAsync { setFullStoryAllowed(on) }
        }
    }

    override fun maskOrUnMaskView(view: View, mask: Boolean) {
        if (mask) {
            QuantumMetric.maskView(view)
        }
    }

    companion object {
        private const val appKey = "YOUR_QUANTUM_METRIC_UID"
        private const val DIALOG_FRAGMENT_TAG = "fullStoryDialogPromptTag"
        private const val SEEN_FULL_STORY_PROMPT = "seenFullStoryPrompt"
    }
}
