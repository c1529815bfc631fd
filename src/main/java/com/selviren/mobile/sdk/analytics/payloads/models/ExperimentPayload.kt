/*
 * Records an experiment reference and its variate as a Payload tagged "setExperiment", and writes
 * both keys even when they are null.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class ExperimentPayload(
    val reference: String?,
    val variate: String?
) : Payload {

    override fun getMessageType(): String = "setExperiment"

    override fun toMap(): Map<String, String?> = mutableMapOf(
        "reference" to reference,
        "variate" to variate
    )
}
