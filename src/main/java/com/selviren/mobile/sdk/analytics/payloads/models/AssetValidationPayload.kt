package com.selviren.mobile.sdk.analytics.payloads.models

import com.selviren.mobile.sdk.asset.AssetFile as AssetName

import com.selviren.mobile.sdk.asset.LastModified

/**
 * Payload for analytics related to the validation of a cached asset.
 * Part of the data models related to analytics payloads.
 * @param assetName Name of the validated asset.
 * @param newPrecondition Precondition of the newly fetched asset.
 * @param cachedPrecondition Precondition of the cached asset.
 * @param sameContents Whether both versions of the asset have the same contents.
 */
internal data class AssetValidationPayload(
    val assetName: AssetName,
    val newPrecondition: LastModified?,
    val cachedPrecondition: LastModified?,
    val sameContents: Boolean,
) : Payload {

    /**
     * Function that converts the payload into a map.
     * @return Payload in map.
     */
    override fun toMap(): MutableMap<String, String?> {
        // Precondition values are null when an asset has no Last-Modified data, for example on
        // first download with nothing cached.
        return mutableMapOf(
            "assetName" to assetName.persistedFileName,
            "newPrecondition" to newPrecondition?.lastModified,
            "cachedPrecondition" to cachedPrecondition?.lastModified,
            "sameContents" to sameContents.toString()
        )
    }

    /**
     * Function that may need to be overridden by the client-facing API to set the payload type.
     * @return Payload type.
     */
    override fun payloadType(): String {
        return "assetValidation"
    }
}
