package com.selviren.mobile.sdk.analytics.payloads.models

/**
 * A section of an analytics event. Each payload gives its section name under one of the names
 * below and its values as a map; the others answer through it.
 */
interface Payload {
    /**
     * Each default only calls the next. An implementation must override toMap or toParams, and one
     * member of the name cycle, or the call recurses until the stack overflows.
     */
    fun toMap(): Map<String, String?> = toParams()
    fun toParams(): Map<String, String?> = toMap()

    val type: String get() = payloadName
    val payloadName: String get() = getMessageType()
    fun getMessageType(): String = payloadType()
    fun payloadType(): String = getPayloadType()
    fun getPayloadType(): String = type
}
