package com.prirotec.android.core.utils.ext

import com.prirotec.android.ui.ext.loadImage
import com.prirotec.android.ui.views.JaneRoundedImageView
import java.time.LocalDate
import timber.log.Timber

/**
 * The key includes today's date, so the cached image is refetched once per calendar day; the URL
 * hash separates different images on the same day.
 */
fun getSeasonImageKey(imageUrl: String) = "${LocalDate.now()}/${imageUrl.hashCode()}"
    .also { Timber.d("getSeasonImageKey $it") }

fun loadSeasonal(view: JaneRoundedImageView, imageUrl: String) {
    val key = getSeasonImageKey(imageUrl)
    // The same key is used for memory and disk so both caches expire together.
    view.loadImage(
            url = imageUrl,
            memoryCacheKey = key,
            diskCacheKey = key)
}
