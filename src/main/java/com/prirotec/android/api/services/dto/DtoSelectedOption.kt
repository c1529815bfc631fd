/*
 * Holds one chosen option by id, with an optional value id or free-text value.
 */
package com.prirotec.android.api.services.dto

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DtoSelectedOption(
    val optionId: Long,
    val valueId: Long?,
    val valueText: String?,
) : Parcelable
