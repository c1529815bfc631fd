/*
 * Decodes URL-safe Base64 text to a UTF-8 string, and logs and returns null when decoding throws.
 */
package com.selviren.mobile.sdk.a.s.s

import android.util.Base64
import com.selviren.mobile.sdk.logging.SdkLog

internal object Base64Url {
    /**
     * Decodes a URL-safe Base64 part of a token, e.g. the payload of a client token; null when it
     * is not Base64.
     */
    fun decode(input: String): String? = try {
        // The flags accept input with no padding or line breaks, and with - and _ in place of +
        // and /.
        String(Base64.decode(input, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), Charsets.UTF_8)
    } catch (throwable: Throwable) {
        SdkLog.logError(this, "Failed to decode \"$input\", error: ${throwable.message}")
        null
    }
}
