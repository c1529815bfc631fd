/*
 * Request body for posting an assistant message; session and body are required, and every other
 * field defaults to null.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusAssistantMessageNetworkPostBody(
  val assistant: String? = null,
  val dialog: String? = null,
  val node: String? = null,
  val initialMessages: List<Any>? = null,
  val session: String,
  val body: String,
  val lastDeflection: KusKbLastDeflectionData? = null,
  val payload: String? = null,
  val attachments: List<String>? = null
)
