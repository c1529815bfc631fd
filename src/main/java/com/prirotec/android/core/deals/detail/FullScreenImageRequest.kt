package com.prirotec.android.core.deals.detail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the full screen gallery opens with: the deal's images, the one shown and its zoom scale.
 */
@Parcelize
data class FullScreenImageRequest(
    val dealId: Long,
    val imageUris: List<String>,
    val currentItem: Int,
    val scale: Float?
) : Parcelable
