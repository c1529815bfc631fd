/*
 * Holds one flag, isRequired, defaulting to false, with a generated Moshi adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoCvvVerification(
    val isRequired: Boolean = false
)
