/*
 * Groups an optional Klarna method with its client token and session id.
 */
package com.prirotec.android.api.data

data class KlarnaSession(
  val klarna: Klarna?,
  val clientToken: String?,
  val sessionId: String?
)
