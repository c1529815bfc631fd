/*
 * Holds four float gauge readings, each zero when the JSON omits it, and is Serializable for Java
 * serialization.
 */
package com.prirotec.android.widgets.sandbox.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SandboxGaugeData(
    val value: Float = 0f,
    val projected: Float = 0f,
    val low: Float = 0f,
    val high: Float = 0f,
) : Serializable
