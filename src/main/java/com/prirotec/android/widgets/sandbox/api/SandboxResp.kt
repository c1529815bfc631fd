/*
 * Holds a decoded sandbox response: a timestamp, deal and Int lists, and four SandboxGaugeData
 * values. Every property has a default, and refreshDate defaults to the time of construction, so a
 * partial JSON object still builds.
 */
package com.prirotec.android.widgets.sandbox.api

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.time.Instant

@JsonClass(generateAdapter = true)
data class SandboxResp(
  val refreshDate: Instant = Instant.now(),
  val deals: List<SandboxDeal> = emptyList(),
  val ordersPerHour: List<Int> = emptyList(),
  val dailyGaugeData: SandboxGaugeData = SandboxGaugeData(),
  val allTimeGaugeData: SandboxGaugeData = SandboxGaugeData(),
  val monthlyGaugeData: SandboxGaugeData = SandboxGaugeData(),
  val yearlyGaugeData: SandboxGaugeData = SandboxGaugeData()
) : Serializable
