package com.dranebex.core.models

import com.squareup.moshi.JsonClass

/**
 * What an assistant rule does when it matches: start the pending assistant of its input.
 */
@JsonClass(generateAdapter = true)
data class KusAssistantAction(
    val input: KusAssistantActionInput?
)

/**
 * Every level of the action is nullable, so a rule that omits any part still parses; callers check
 * each level.
 */
@JsonClass(generateAdapter = true)
data class KusAssistantActionInput(
    val pendingAssistant: KusPendingAssistant?
)

@JsonClass(generateAdapter = true)
data class KusPendingAssistant(
    val assistant: String?,
    val startDialog: String?,
    val isProactive: Boolean?
)
