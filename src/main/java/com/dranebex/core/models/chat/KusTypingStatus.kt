package com.dranebex.core.models.chat

import com.squareup.moshi.Json

/**
 * Typing signals: "user" is the agent side, "customer" this device.
 */
enum class KusTypingStatus {
    /**
     * An unmapped typing string does not fall back to TYPING_UNKNOWN. It fails to parse.
     */
    @Json(name = "unknown") TYPING_UNKNOWN,
    @Json(name = "user-typing-started") USER_TYPING_STARTED,
    @Json(name = "user-typing-ended") USER_TYPING_ENDED,
    @Json(name = "customer-typing-started") CUST_TYPING_STARTED,
    @Json(name = "customer-typing-ended") CUST_TYPING_ENDED,
}
