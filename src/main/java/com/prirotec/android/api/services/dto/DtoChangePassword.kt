/*
 * Pairs the current and new password as two required, non-null strings.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoChangePassword(
    val currentPassword: String,
    val newPassword: String
)
