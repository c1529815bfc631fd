/*
 * Handles "setExperiments" messages. The experiments parsed from the params are stored in the
 * controller's experiments manager, and each one is reported as its own analytics event.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.payloads.models.ExperimentPayload
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.experiments
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Keeps the experiments a page runs and reports each one.
 */
internal class ExperimentsDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "setExperiments"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val experiments = message.params.experiments(nativeFunctionsController)
        // The manager may be null; the experiments then go unstored but are still reported below.
        nativeFunctionsController.experimentsManager?.setExperiments(experiments)
        // One SET_EXPERIMENT event is logged per experiment, carrying its reference and variate;
        // three experiments give three events, and none give none.
        experiments.forEach { experiment ->
            EventLogger.logEvent(
                nativeFunctionsController,
                EventLogger.toEvent(AnalyticsEventType.SET_EXPERIMENT)
                    .apply { addExtraPayload(ExperimentPayload(experiment.reference, experiment.variate)) }
            )
        }
    }
}
