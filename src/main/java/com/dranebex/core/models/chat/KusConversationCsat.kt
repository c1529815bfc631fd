package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonClass

/**
 * A missing submittedAt becomes 0 through the default, while an explicit JSON null stays null.
 */
@JsonClass(generateAdapter = true)
internal data class KusConversationCsat(
    /** The ID of the conversation survey distribution */
    val id: String?,
    /** The status of the conversation survey distribution */
    val status: KusCsatStatus?,
    /** [Optional] The date the conversation survey distribution was submitted */
    @KusOptionalDate val submittedAt: Long? = 0,
)
