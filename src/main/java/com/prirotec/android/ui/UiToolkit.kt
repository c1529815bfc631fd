package com.prirotec.android.ui

import coil.request.ImageRequest
import com.prirotec.android.ui.dialog.JaneDialog

object UiToolkit {
    var baseFallbackUrl: String? = null

    var dialogCreatedListener: (dialog: JaneDialog) -> Unit = {}

    var imageLoadFailListener: (request: ImageRequest, exception: Throwable) -> Unit = { _, _ -> }

    /**
     * Returns null when no base URL is set or the image URL is null or empty; the image URL is
     * appended without encoding.
     */
    fun computeFallbackUrl(imageUrl: String?) = baseFallbackUrl
        // only use this if we have a base URL and an image URL
        ?.takeIf { !imageUrl.isNullOrEmpty() }
        ?.let { "$it/resources/alternate-image?imageUrl=$imageUrl" }
}
