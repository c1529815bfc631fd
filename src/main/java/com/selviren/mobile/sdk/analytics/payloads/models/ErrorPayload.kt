/*
 * Reports an error's name and message as a Payload tagged "error", and writes both keys even when
 * they are null.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class ErrorPayload(
    val name: String?,
    val message: String?
) : Payload {

    override fun getMessageType(): String = "error"

    override fun toMap(): Map<String, String?> = mutableMapOf(
        "name" to name,
        "message" to message
    )
}
