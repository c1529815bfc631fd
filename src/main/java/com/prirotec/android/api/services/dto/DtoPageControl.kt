/*
 * Wraps one DtoPageControlScreen; Moshi maps it to JSON, and it implements Serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoPageControl(
        val page: DtoPageControlScreen
) : Serializable
