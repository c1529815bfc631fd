package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusDate
import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonClass

/**
 * A chat message. Sender, attachments and conversation id are filled in after parsing from the
 * message's relationships; pubnubTimetoken is set when it arrives through the realtime channel.
 */
@JsonClass(generateAdapter = true)
data class KusChatMessage(
    var id: String = "",
    val trackingId: String? = null,
    val body: String?,
    val direction: KusChatMessageDirection,
    val directionType: String?,
    @KusDate val createdAt: Long = 0L,
    val truncated: Boolean? = null,
    @KusOptionalDate val importedAt: Long? = null,
    @Transient var conversationId: String? = null,
    @Transient var sentById: String? = null,
    @Transient var sentByUser: KusUser? = null,
    @Transient var sentByType: String? = null,
    var attachmentIds: List<String>? = null,
    @Transient var attachments: List<KusChatAttachment>? = null,
    var rawJson: Any? = null,
    @Transient var pubnubTimetoken: Long? = null,
    var template: KusMessageTemplate?,
    val lang: String?,
)
