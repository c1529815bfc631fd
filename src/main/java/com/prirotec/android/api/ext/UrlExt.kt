package com.prirotec.android.api.ext

import com.prirotec.android.api.ApiInternal

/**
 * debug is "http", non-debug is "https"
 */
val ApiInternal.URL_PROTOCOL: String
    get() = if (isDebug) "http:" else "https:"

/**
 * a url that doesn't start with "http" gets [URL_PROTOCOL] prepended
 */
fun String?.getFixUrlIfNeeded(): String? = this?.let { url ->
    if (url.startsWith("http")) url
    else "${ApiInternal.URL_PROTOCOL}$url"
}
