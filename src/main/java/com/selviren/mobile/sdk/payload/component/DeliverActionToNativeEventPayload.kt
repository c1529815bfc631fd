package com.selviren.mobile.sdk.payload.component

import com.selviren.mobile.sdk.analytics.payloads.models.Payload
import com.selviren.mobile.sdk.web.browser.TextSanitizer
import com.selviren.mobile.sdk.core.communication.WebViewMessage

/**
 * Immutable payload model used for delivering an action message to native.
 * Note: `param` values are limited to 30 characters.
 * @param message [WebViewMessage] containing the action name, sender, receiver, messageID, param and param value.
 */
internal class DeliverActionToNativeEventPayload(
   val message: WebViewMessage
) : Payload {

    /**
     * Keys are fixed strings, so changing them changes what consumers of the map receive.
     */
    override fun toMap(): MutableMap<String, String?> = mutableMapOf<String, String?>().apply {
        this["action"] = message.action
        this["sender"] = message.sender
        this["receiver"] = message.receiver
        this["id"] = message.messageId
        // Each param becomes its own "param-<key>" entry; a null value stays null. Values are
        // sanitized, and if sanitizing yields an empty string the raw value is used instead;
        // either way the result is cut to 30 characters, so a 45-character value keeps only its
        // first 30.
        message.params.map { (key, value) ->
            // Falls back to the raw value when sanitizing yields nothing
            this["param-$key"] = value?.let { (TextSanitizer.sanitize(it).takeIf { sanitized -> sanitized.isNotEmpty() } ?: it).take(30) }
        }
    }

    override val type: String = "actionToNative"

    /**
     * Checks whether the instance being compared is DeliverActionToNativeEventPayload.
     * The compairson is done by looking at `message`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeliverActionToNativeEventPayload) return false

        // Equality and hashCode both delegate to the message, so they depend on how WebViewMessage
        // defines equality.
        if (message != other.message) return false

        return true
    }

    /**
     * Returns hashcode for the [DeliverActionToNativeEventPayload] class object.
     * This hashCode is being calculated based on the message
     */
    override fun hashCode(): Int {
        return message.hashCode()
    }

    /**
     * Returns string representation of object [DeliverActionToNativeEventPayload] that shows the `message` key value.
     */
    override fun toString(): String {
        return "DeliverActionToNativeEventPayload(message=$message)"
    }
}
