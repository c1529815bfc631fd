/*
 * Kind of message: Error, Warning, Default or Blocking, spelled the same in JSON.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DtoMessageType {
    @Json(name = "Error") Error,
    @Json(name = "Warning") Warning,
    @Json(name = "Default") Default,
    @Json(name = "Blocking") Blocking
}
