/*
 * Holds up to three image URLs for a banner and picks one to suit the screen density.
 */
package com.prirotec.android.api.services.dto

import android.content.Context

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoBannerImages(
    val x1: String?,
    val x2: String?,
    val x3: String?
): Serializable {

    /**
     * Density 3.0 or more prefers x3, density 2.0 or more prefers x2, and lower densities get x1.
     * For example, density 2.5 with an empty x2 returns the trimmed x1, which may be null.
     */
    fun getImage(context: Context): String? {
        val scale = context.resources.displayMetrics.density
        if (scale >= 3.0f) {
            if (!x3.isNullOrEmpty()) return x3.trim()
        }

        // Falls back to x1 when the higher-density image is missing
        return (if (scale >= 2.0f) (if (x2.isNullOrEmpty()) x1 else x2) else x1)?.trim()
    }
}
