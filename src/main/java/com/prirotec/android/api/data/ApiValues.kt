/*
 * Bundles the configured device, app and build values, each defaulting to an empty string, false
 * or zero.
 */
package com.prirotec.android.api.data

import com.prirotec.android.api.ApiInternal

/**
 * Залитые конфиги
 */
data class ApiValues(
  val deviceGuid: String = "",
  val klarnaClientId: String = "",
  val appName: String = "",
  val trackerAppName: String = "",
  val isDebug: Boolean = false,
  val packageName: String = "",
  val versionName: String = "",
  val buildType: String = "",
  val buildFlavor: String = "",
  val teamCityBuildId: Long = 0L,
  val teamCityBuildLab: String = ""
) {
  /**
   * This runs on every construction, copy() included, so the newest instance sets the shared debug
   * flag, and even ApiValues() resets it to false.
   */
  init {
    ApiInternal.isDebug = isDebug
  }
}
