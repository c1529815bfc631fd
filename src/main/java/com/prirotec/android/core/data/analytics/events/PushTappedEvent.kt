/*
 * Builds the analytics event for a tapped push notification from its extras bundle. It decodes the
 * push type, reads the message and template ids from the embedded "itbl" JSON and copies the
 * campaign and link fields into an option map. Declaration order matters: itbl is set before
 * messageId and templateId read it, and both are set before the option map stores them.
 */
package com.prirotec.android.core.data.analytics.events

import android.os.Bundle
import com.prirotec.android.core.services.PushType
import org.json.JSONObject
import timber.log.Timber

/**
 * Event logged when a push notification is tapped
 */
class PushTappedEvent(
    val isAppVisible: Boolean,
    bundle: Bundle
) : BaseEvent {
    override val name = "Push Notification Tapped"

    /**
     * A non-numeric "t", or one that matches no PushType value, gives null, which is reported as
     * pushType 0.
     */
    val type = bundle.getString("t", "").toIntOrNull()?.let { type ->
        PushType.values().firstOrNull { it.value == type }
    }
    /**
     * Malformed JSON is logged and, like a missing key, replaced by the shared empty object, so
     * both ids come out null.
     */
    private val itbl = bundle.getString("itbl")?.let {
        try {
            JSONObject(it)
        } catch (e: Throwable) {
            Timber.e(e, "itbl")
            EMPTY_JSON_OBJ
        }
    } ?: EMPTY_JSON_OBJ

    /**
     * Computed on each read; when both ids are absent it yields "null/null".
     */
    val id: String get() = "$messageId/$templateId"
    val messageId = itbl.opt("messageId")?.toString()
    val templateId = itbl.opt("templateId")?.toString()
    val campaign = bundle["c"]?.toString()
    val subCampaign = bundle["sc"]?.toString()

    override val optionMap = mapOf<String, Any?>(
        "seenInApp" to isAppVisible,
        "pushType" to (type?.value ?: 0),
        "campaignId" to campaign,
        "subcampaignId" to subCampaign,
        "sId" to bundle["sId"]?.toString(),
        "term" to bundle["term"]?.toString(),
        "feed" to bundle["feed"]?.toString(),
        "url" to bundle["url"]?.toString()
    ).toMutableMap().apply {
        val dealId = bundle["dealId"]
        val id = bundle["id"]

        // An Int, Long or String "dealId" wins, and "id" is only the fallback; values of any other
        // type add no dealId.
        when {
            dealId is Int || dealId is Long || dealId is String ->
                put("dealId", dealId.toString())
            id is Int || id is Long || id is String ->
                put("dealId", id.toString())
        }

        put("messageId", messageId)
        put("templateId", templateId)
    }

    companion object {
        val EMPTY_JSON_OBJ: JSONObject = JSONObject()
    }
}
