/*
 * Reads offset timestamps into LocalDateTime by keeping only the local fields, and writes values
 * with the device's default zone offset attached.
 */
package com.prirotec.android.api.services.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class LocalDateTimeAdapter {
  /**
   * The offset must be present but is dropped unconverted, e.g. 10:00+02:00 reads as 10:00 and is
   * written back as 10:00 with the device's offset.
   */
  @FromJson
  fun fromJson(json: String): LocalDateTime =
      LocalDateTime.parse(json, DateTimeFormatter.ISO_OFFSET_DATE_TIME)

  @ToJson
  fun toJson(date: LocalDateTime): String =
      date.atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}
