package com.dranebex.core.models.chat

import com.squareup.moshi.Json

/**
 * "out" is sent by the agent side (agent, assistant), "in" by the customer.
 */
enum class KusChatMessageDirection {
    @Json(name = "out") AGENT,
    @Json(name = "in") CUSTOMER,
}
