/*
 * Describes one review form field. reviewOptions is computed at construction by converting each
 * option with the field id's hash as a long, and it stays outside the data class equality.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoReviewField(
    val fieldId: String,
    val required: Boolean,
    val prompt: String,
    val options: List<DtoOption>,
) : Serializable {
    val reviewOptions = options.map { option ->
        option.toDbOption(fieldId.hashCode().toLong())
    }
}
