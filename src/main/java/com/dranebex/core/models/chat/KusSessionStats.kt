package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * Only id and rawJson have defaults, so a payload may omit them; the two counts have no default
 * and are read as null when absent.
 */
@JsonClass(generateAdapter = true)
public data class KusSessionStats(
    var id: String = "",
    var rawJson: String? = null,
    val totalUnreadCount: Int?,
    val sessionsWithUnreads: Map<String, Int>?
)
