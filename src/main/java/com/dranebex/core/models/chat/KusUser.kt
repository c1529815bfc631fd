package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so an empty JSON object still produces a KusUser.
 */
@JsonClass(generateAdapter = true)
data class KusUser constructor(
  var id: String? = null,
  var rawJson: Any? = null,
  val displayName: String? = null,
  val avatarUrl: String? = null
) {
  /**
   * The kind of participant, "user" for an agent; the chat screen hides its waiting label once one
   * has joined.
   */
  var type: String? = null
}
