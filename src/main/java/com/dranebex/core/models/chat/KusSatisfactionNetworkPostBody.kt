package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * A satisfaction submission: the rating, the answers to the form's questions, or both.
 */
@JsonClass(generateAdapter = true)
data class KusSatisfactionNetworkPostBody(
    val answers: List<KusCsatAnswer>? = null,
    val rating: Int? = null
)
