/*
 * Holds two optional event batching settings, read from the JSON keys "eventsBatchSize" and
 * "eventsBatchTimeInSeconds"; each is null when absent.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoUserConfigSettings(@Json(name = "eventsBatchSize") val batchSize: Long? = null,
                                 @Json(name = "eventsBatchTimeInSeconds") val batchTime: Long? = null): Serializable
