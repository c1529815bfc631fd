/*
 * Describes a chat attachment. Its generated Moshi adapter falls back to the defaults for id and
 * rawJson when they are absent, and never reads or writes link.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusDate
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusChatAttachment(
        var id: String = "",
        var rawJson: String? = null,
        var name: String,
        @KusDate val createdAt: Long,
        @KusDate val updatedAt: Long,
        val contentType: String,
        val contentLength: Long,
        @Transient var link: String? = ""
)
