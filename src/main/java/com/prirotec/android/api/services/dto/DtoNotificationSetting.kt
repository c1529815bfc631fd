/*
 * Holds one notification preference decoded from JSON, with checks for whether mobile push is
 * offered and whether "Default" is the only allowed frequency.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoNotificationSetting(
    val communicationType: String? = null,
    val frequency: String? = null,
    val title: String? = null,
    val description: String? = null,
    val methods: List<String>? = null,
    val possibleMethods: List<String>? = null,
    val possibleFrequencies: List<String>? = listOf(
        "Default",
    )
) : Serializable {
    fun isMobilePush() = possibleMethods?.contains("MobilePushNotification") ?: false
    /**
     * A missing field keeps the one-entry default and gives true; an explicit null or a second
     * entry gives false.
     */
    fun isToggle() = possibleFrequencies?.singleOrNull() == "Default"
}
