package com.dranebex.core.models

import com.dranebex.core.DranebexCore
import com.dranebex.core.models.chat.KusActiveAssistant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The org's chat settings. id, kbId, brandId and rawJson are set from the document envelope.
 */
@JsonClass(generateAdapter = true)
data class KusChatSetting internal constructor(
    var id: String?,
    val widgetType: KusPreferredView,
    val teamName: String? = null,
    val teamIconUrl: String?,
    val greeting: String?,
    @Json(name = "activeForm") val activeFormId: String?,
    val activeAssistant: String?,
    val enabled: Boolean,
    var kbId: String?,
    var brandId: String?,
    @Json(name = "offhoursDisplay") val availability: KusChatAvailability = KusChatAvailability.KUS_OFFLINE,
    @Json(name = "offhoursImageUrl") val offHoursImageUrl: String?,
    @Json(name = "offhoursMessage") val offHoursMessage: String?,
    val volumeControl: KusVolumeControlSetting?,
    @Json(name = "waitMessage") val defaultWaitMessage: String?,
    val closableChat: Boolean,
    val singleSessionChat: Boolean,
    val noHistory: Boolean,
    val showBrandingIdentifier: Boolean? = true,
    val showTypingIndicatorCustomerWeb: Boolean? = false,
    val showTypingIndicatorWeb: Boolean? = false,
    val sharedPubNubKeySet: PubNubKeySet,
    val orgPubNubKeysets: List<PubNubKeySet>?,
    internal val assistantRules: List<KusAssistantRule>?,
    val disableAttachments: Boolean? = false,
    val outboundChatEnabled: Boolean? = false,
    val sentry: KusSentryConfig? = null,
    var rawJson: Any?,
) {
    companion object {
        /**
         * This is a var, so the list can be reassigned at runtime. It names only three of the
         * non-null properties.
         */
        var requiredProperties = listOf("widgetType", "enabled", "sharedPubNubKeySet")
    }

    val waitMessage: String? get() = defaultWaitMessage

    /**
     * Online inside business hours (or with no schedule); outside them the off-hours display
     * setting applies. Disabled chat is never available.
     */
    fun isChatAvailable(schedule: KusSchedule?): KusChatAvailability = when {
        // Disabled is checked first, so it wins even inside business hours.
        !enabled -> KusChatAvailability.KUS_DISABLED
        // With no schedule, chat counts as online at all times.
        schedule == null || schedule.isActiveBusinessHours() -> KusChatAvailability.KUS_ONLINE
        else -> availability
    }

    /**
     * The assistant a new conversation starts with: the one chosen in the options, or the org's
     * active assistant when the options choose none or the org default.
     */
    fun assistantId(): String? =
        when (val active = DranebexCore.dranebexOptions?.chatActiveAssistant) {
            is KusActiveAssistant.WithId -> active.id
            is KusActiveAssistant.OrgDefault -> active.id ?: activeAssistant
            // None means no assistant, even when the org has one active.
            KusActiveAssistant.None -> null
            // With no options, or no choice in them, the org's active assistant is used.
            null -> activeAssistant
        }

    /**
     * Both keys are non-null, so a key set missing either one cannot be built.
     */
    @JsonClass(generateAdapter = true)
    data class PubNubKeySet(
        val publishKey: String,
        val subscribeKey: String
    )
}
