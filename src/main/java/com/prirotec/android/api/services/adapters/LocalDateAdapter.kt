/*
 * Converts LocalDate to and from strings with the shared DateFormatters.LOCAL_DATE_UTC_PARSER, so
 * both directions follow that formatter's pattern, and a parse failure throws.
 */
package com.prirotec.android.api.services.adapters

import com.prirotec.android.api.utils.DateFormatters
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDate

class LocalDateAdapter {
  @FromJson
  fun fromJson(json: String): LocalDate =
      LocalDate.parse(json, DateFormatters.LOCAL_DATE_UTC_PARSER)

  @ToJson
  fun toJson(localDate: LocalDate): String =
      localDate.format(DateFormatters.LOCAL_DATE_UTC_PARSER)
}
