package com.selviren.mobile.sdk.web.browser

import android.util.Base64

import com.selviren.mobile.sdk.logging.SdkLog

import java.nio.charset.Charset

internal object TextSanitizer {

    /**
     * Keeps only the printable ASCII characters of [input], trimmed, so the text is safe in
     * headers and logs; null gives an empty string.
     */
    @JvmStatic
    fun sanitize(input: String?): String = input?.filter { it in ' '..'~' }?.trim() ?: ""

    /**
     * Decode a Base64 encoded string input

     *
     * @param input The Base64 string to be decoded
     * @return The decoded string
     */
    @JvmStatic
    fun decodeBase64(input: String): String? {
        return try {
            val bytes = Base64.decode(input, Base64.NO_WRAP)
            return bytes?.let {
                // Bytes are read with the platform default charset, which is UTF-8 on Android.
                String(it, Charset.defaultCharset())
            }
        } catch (e: Throwable) {
            SdkLog.logError(
                input,
                "Failed to decode string \"$input\" with exception: ${e.message}"
            )
            null
        }
    }

    /**
     * Encode a UTF-8 string input as Base64
     *
     * @param input The string to be encoded as Base64
     * @return Given string as Base64 encoded
     */
    @JvmStatic
    fun encodeBase64(input: String): String {
        return try {
            val bytes = input.toByteArray(Charsets.UTF_8)
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: Throwable) {
            SdkLog.logError(
                input,
                "Failed to encode string \"$input\" with exception: ${e.message}"
            )
            ""
        }
    }

    /**
     * Convert a given UTF-8 string to Latin1
     *
     * @param input UTF-8 string input
     * @return The converted Latin1 string
     */
    @JvmStatic
    fun utf8ToLatin1(input: String): String {
        return try {
            // Each UTF-8 byte becomes one char, so "é" (bytes C3 A9) turns into "Ã©". Non-ASCII
            // text grows longer.
            String(input.toByteArray(Charsets.UTF_8), Charsets.ISO_8859_1)
        } catch (e: Throwable) {
            SdkLog.logError(input, "Failed to encode string \"$input\" with exception: ${e.message}")
            ""
        }
    }
}
