package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusConvoPreview
import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A chat conversation. channelInfo ("pubnub") names its realtime channels. Unread count, users
 * and mergedTo are kept on the device only.
 */
@JsonClass(generateAdapter = true)
data class KusConversation internal constructor(
    var id: String = "",
    @KusConvoPreview var preview: KusConversationPreview? = null,
    val trackingId: String?,
    val responders: List<String>? = null,
    @KusOptionalDate var lastMessageAt: Long? = null,
    @KusOptionalDate val createdAt: Long? = null,
    @KusOptionalDate val lockedAt: Long?,
    val lockedByCustomer: Boolean? = null,
    val lockReason: String? = null,
    internal val satisfaction: KusConversationCsat?,
    @Transient var unreadMessageCount: Int = 0,
    @Transient var users: Set<KusUser>? = null,
    @Json(name = "pubnub") val channelInfo: KusChannelInfo,
    var rawJson: String? = null,
    val isInAssistantMode: Boolean = false,
    @Json(name = "deleted") var isDeleted: Boolean? = null,
    @Json(name = "brand") val brandId: String?,
    @Transient var mergedTo: String? = null,
) {
    /**
     * Any lockedAt value counts as closed, whatever lockedByCustomer or lockReason say.
     */
    val isConversationClosed: Boolean get() = lockedAt != null

    /**
     * Same as deleted, so a missing "deleted" key means not deleted.
     */
    val isConversationDeleted: Boolean get() = deleted

    /** A conversation that no message has been sent in yet. */
    val isDraftConversation: Boolean get() = lastMessageAt == null

    /**
     * Reads a null isDeleted as false. Setting it writes through to isDeleted, which is the
     * "deleted" JSON key.
     */
    var deleted: Boolean
        get() = isDeleted == true
        set(value) {
            isDeleted = value
        }
}
