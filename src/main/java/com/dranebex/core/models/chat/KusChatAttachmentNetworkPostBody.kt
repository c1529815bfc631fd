package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * Announces a file to upload; the answer is the attachment with its upload target in "meta".
 */
@JsonClass(generateAdapter = true)
internal data class KusChatAttachmentNetworkPostBody(
    val name: String,
    val contentType: String,
    val contentLength: Int
)
