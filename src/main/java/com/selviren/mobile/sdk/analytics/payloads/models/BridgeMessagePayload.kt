/*
 * Carries a bridge message's action, receiver name, version and four endpoint strings as a Payload
 * tagged "bridgeMessage", and flattens them into a string map keyed by the property names.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class BridgeMessagePayload(
    val action: String?,
    val receiverName: String?,
    val bridgeVersion: String? = null,
    val bridgeEndpointsAnalyticEndpointStaging: String? = null,
    val bridgeEndpointsAnalyticEndpointProduction: String? = null,
    val bridgeEndpointsDeviceInfoStaging: String? = null,
    val bridgeEndpointsDeviceInfoProduction: String? = null
) : Payload {

    override fun getMessageType() = "bridgeMessage"

    /**
     * All seven keys are written even when their values are null, so a payload built with only
     * action and receiverName still yields five null entries.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "action" to action,
        "receiverName" to receiverName,
        "bridgeVersion" to bridgeVersion,
        "bridgeEndpointsAnalyticEndpointStaging" to bridgeEndpointsAnalyticEndpointStaging,
        "bridgeEndpointsAnalyticEndpointProduction" to bridgeEndpointsAnalyticEndpointProduction,
        "bridgeEndpointsDeviceInfoStaging" to bridgeEndpointsDeviceInfoStaging,
        "bridgeEndpointsDeviceInfoProduction" to bridgeEndpointsDeviceInfoProduction
    )
}
