/*
 * Assistant rule model with an optional name, id, criteria and list of actions, mapped to JSON
 * through Moshi.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class KusAssistantRule(
    val name: String?,
    val id: String?,
    val criteria: KusCriteria?,
    val actions: List<KusAssistantAction>?
)
