package com.dranebex.core.models.chat

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A satisfaction survey sent in a conversation: the customer's response and the form it answers.
 * timetoken is its realtime channel time token.
 */
@Keep
@Parcelize
@JsonClass(generateAdapter = true)
data class KusSatisfaction(
    var id: String = "",
    var conversationId: String? = null,
    val response: KusCsatResponse?,
    @Transient var form: KusCsatForm? = null,
    @Transient var timetoken: Long = 0L,
) : Parcelable
