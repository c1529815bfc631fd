/*
 * Pairs parsed data with the raw text it was parsed from.
 */
package com.selviren.mobile.sdk.asset

internal data class AssetData<out T>(
    val data: T,
    val source: String?,
)
