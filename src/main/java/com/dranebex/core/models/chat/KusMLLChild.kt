/*
 * A recursive, parcelable tree node holding an id, a display name and optional child nodes.
 */
package com.dranebex.core.models.chat

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@JsonClass(generateAdapter = true)
data class KusMLLChild(
    val id: String = "",
    val displayName: String = "",
    val children: List<KusMLLChild>?
) : Parcelable
