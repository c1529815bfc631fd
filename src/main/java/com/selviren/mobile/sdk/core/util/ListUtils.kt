package com.selviren.mobile.sdk.core.util

import org.json.JSONArray

/**
 * An empty list gives [].
 */
internal object ListUtils {
    /**
     * The list as a JSON array, e.g. ["a","b"].
     */
    fun serialize(list: List<String>): JSONArray = JSONArray(list)
}
