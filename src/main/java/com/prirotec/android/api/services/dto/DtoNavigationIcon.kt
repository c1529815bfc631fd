/*
 * Icon reference with a required URL, optional description and optional device class.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoNavigationIcon(
    val url: String,
    val description: String?,
    val deviceClass: String?
)
