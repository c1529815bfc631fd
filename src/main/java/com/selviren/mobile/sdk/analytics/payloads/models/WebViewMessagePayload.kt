/*
 * Describes a message passed through a web view, made up of an action, sender, receiver, id and
 * optional string params, as a Payload tagged "webViewMessage".
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class WebViewMessagePayload(
    val action: String?,
    val sender: String?,
    val receiver: String?,
    val id: String?,
    val params: Map<String, String>?
) : Payload {

    override fun getMessageType(): String {
        return "webViewMessage"
    }

    override fun toMap(): Map<String, String?> {
        val payload = mutableMapOf<String, String?>(
            "action" to action,
            "sender" to sender,
            "id" to id,
            "receiver" to receiver
        )
        // Null params and empty params are handled the same way: a single "params" key with a null
        // value is added instead of any prefixed entries.
        if (params == null || params.isEmpty()) {
            payload["params"] = null
        } else {
            // Each param is flattened under a "param-" prefix, so {"x" to "1"} yields "param-x" to
            // "1" and no "params" key.
            params.forEach { (key, value) ->
                payload["param-$key"] = value
            }
        }
        return payload
    }

    // params come before id when hashing and printing
    override fun hashCode(): Int {
        var result = action?.hashCode() ?: 0
        result = 31 * result + (sender?.hashCode() ?: 0)
        result = 31 * result + (receiver?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "WebViewMessagePayload(action=$action, sender=$sender, receiver=$receiver, params=$params, id=$id)"
}
