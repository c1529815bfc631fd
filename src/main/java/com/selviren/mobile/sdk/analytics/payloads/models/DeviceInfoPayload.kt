/*
 * Reports the device model and OS version, plus a fixed "android" system tag, as a Payload tagged
 * "device".
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class DeviceInfoPayload(
    val model: String?,
    val osVersion: String?
) : Payload {

    /**
     * Declared in the class body rather than the constructor, so the generated equals, copy and
     * componentN functions ignore it; its value is always "android".
     */
    val system: String = "android"

    override fun getMessageType() = "device"

    override fun toMap(): Map<String, String?> = mutableMapOf(
        "system" to system,
        "model" to model,
        "osVersion" to osVersion
    )

    // system is part of hashing and printing as well
    override fun hashCode(): Int {
        var result = system.hashCode()
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (osVersion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "DeviceInfoPayload(system=$system, model=$model, osVersion=$osVersion)"
}
