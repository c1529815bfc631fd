/*
 * Holds a review prompt, a config id and a list of DtoReviewField; the data-class equals still
 * compares all three properties.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi reads this class through a dedicated adapter rather than by reflection.
 */
@JsonClass(generateAdapter = true)
data class DtoReviewFields(
    val reviewPrompt: String,
    val reviewConfigId: Int,
    val reviewFields: List<DtoReviewField>
): Serializable {
    // Hashes and prints reviewConfigId first, ahead of the constructor order
    override fun hashCode(): Int =
        (reviewConfigId * 31 + reviewPrompt.hashCode()) * 31 + reviewFields.hashCode()

    override fun toString(): String =
        "DtoReviewFields(reviewConfigId=$reviewConfigId, reviewPrompt=$reviewPrompt, reviewFields=$reviewFields)"
}
