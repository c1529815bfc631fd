/*
 * Reports the host app's name, package, version, build number, OS version bounds and Kotlin
 * version as the "merchant" payload.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class MerchantInfoPayload(
    val appName: String?,
    val packageName: String?,
    val version: String?,
    val buildNumber: String?,
    val minimumOSVersion: String?,
    val targetOSVersion: String?,
    val kotlinVersion: String?
) : Payload {
    /**
     * category is declared outside the constructor, so the data-class equals, hashCode and
     * toString ignore it. payloadName takes its value.
     */
    val category = "merchant"

    override val payloadName: String = category
    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            // appName goes out under the key "name". Null fields remain as entries with null
            // values.
            put("name", appName)
            put("buildNumber", buildNumber)
            put("packageName", packageName)
            put("version", version)
            put("minimumOSVersion", minimumOSVersion)
            put("targetOSVersion", targetOSVersion)
            put("kotlinVersion", kotlinVersion)
        }
    }

}
