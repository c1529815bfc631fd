/*
 * Turns an admin page link into a full URL: absolute links pass through unchanged, and other links
 * get the shop host, placed under pages unless they already start with content or pages.
 */
package com.prirotec.android.core.utils.ext

import androidx.core.net.toUri

fun String.getAdminPageFixedUrl(): String {
    val uri = this.toUri()
    val pathSegments = uri.pathSegments
    val hasSlash = this.startsWith('/')

    return when {
        uri.isAbsolute -> uri.toString()
        // A slash is added only when the link lacks one, so "about" becomes the host followed by
        // /pages/about.
        pathSegments.getOrNull(0) == "content" -> "https://shop.example${if (hasSlash) "" else "/"}$uri"
        pathSegments.getOrNull(0) == "pages" -> "https://shop.example${if (hasSlash) "" else "/"}$uri"
        else -> "https://shop.example/pages${if (hasSlash) "" else "/"}$uri"
    }
}
