/*
 * Online and offline presence states, each holding its lowercase label in value.
 */
package com.dranebex.core.models.pubnub

enum class KusPresenceEvent(val value: String) {
    ONLINE("online"),
    OFFLINE("offline"),
}
