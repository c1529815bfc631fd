package com.selviren.mobile.sdk.analytics.payloads.models

import com.selviren.mobile.sdk.core.util.ListUtils

/**
 * Payload related to information about the SDK.
 * Part of the data models related to analytics payloads.
 * @param packageName The package name of the SDK.
 * @param version The version of the SDK.
 * @param variant The variant of the SDK, passed in by the SDK.
 * @param buildNumber The build number of the SDK, passed in by the SDK.
 * @param integration Merchant's integration type.
 * @param deprecated Info about the deprecation status of the merchant's integration.
 * @param featureSet List of features supported by the SDK.
 */
internal data class SdkInfoPayload private constructor(
    val packageName: String?,
    val version: String?,
    val variant: String?,
    val buildNumber: String?,
    val integration: String?,
    val deprecated: Boolean?,
    val featureSet: List<String>?,
) : Payload {

    /**
     * Public constructor that fixes packageName and version, so callers cannot report a different
     * SDK identity.
     */
    constructor(
        variant: String?,
        buildNumber: String?,
        integration: String?,
        deprecated: Boolean?,
        featureSet: List<String>?,
    ) : this("com.selviren.mobile", "2.5.1", variant, buildNumber, integration, deprecated, featureSet)

    /**
     * Function that converts the payload into a map.
     * @return Payload in map.
     */
    override fun toMap(): MutableMap<String, String?> {
        // The key is lowercase "featureset", unlike the property name; receivers read this exact
        // key, so keep it when renaming.
        return mutableMapOf(
            "packageName" to packageName,
            "version" to version,
            "variant" to variant,
            "buildNumber" to buildNumber,
            "integration" to integration,
            "deprecated" to (deprecated?.toString()),
            "featureset" to featureSet?.let { ListUtils.serialize(it).toString() },
        )
    }

    /**
     * Function that may need to be overridden by the client-facing API to set the payload type.
     * @return Payload type.
     */
    override fun payloadType(): String {
        // This string identifies the payload section; it must stay unique among payload types.
        return "sdk"
    }
}
