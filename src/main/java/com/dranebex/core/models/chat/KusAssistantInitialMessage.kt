/*
 * Models an assistant's opening message: a required template and direction, plus optional type,
 * import time, language and tracking id.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class KusAssistantInitialMessage(
  val meta: KusAssistantInitTemplate,
  val direction: KusChatMessageDirection,
  val directionType: String?,
  @KusOptionalDate
  val importedAt: Long?,
  val lang: String?,
  val trackingId: String?,
)
