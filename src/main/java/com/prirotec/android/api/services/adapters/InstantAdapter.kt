/*
 * Maps Instant to and from ISO-8601 UTC strings through Instant.parse and toString; text that does
 * not parse throws.
 */
package com.prirotec.android.api.services.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant

class InstantAdapter {
  @FromJson
  fun fromJson(json: String): Instant = Instant.parse(json)

  @ToJson
  fun toJson(instant: Instant): String = instant.toString()
}
