/*
 * value holds each type's snake_case string, such as "shared_conversation".
 */
package com.dranebex.core.models.chat

enum class KusChannelType(val value: String) {
    CONVERSATION("conversation"),
    SHARED_CONVERSATION("shared_conversation"),
}
