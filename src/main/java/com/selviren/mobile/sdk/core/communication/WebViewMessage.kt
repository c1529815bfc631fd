package com.selviren.mobile.sdk.core.communication

import java.util.UUID

/**
 * A message between the native side and a page: [action] from [sender] to [receiver], with its
 * string [params].
 */
data class WebViewMessage(
    val action: String,
    val sender: String,
    val receiver: String,
    val messageId: String,
    val params: Map<String, String>
) {
    /**
     * [a] returns a random UUID string, so each call gives a fresh id.
     */
    companion object {
        /**
         * A new message id.
         */
        fun a(): String = UUID.randomUUID().toString()
    }
}
