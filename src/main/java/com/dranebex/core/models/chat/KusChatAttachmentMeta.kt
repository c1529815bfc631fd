package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * The "meta" of a new attachment document: where and how to upload the file.
 */
@JsonClass(generateAdapter = true)
data class KusChatAttachmentMeta(
    val meta: KusChatAttachmentMetaFields
)
