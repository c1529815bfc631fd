/*
 * Holds one home screen banner read from JSON, with its text, actions, alignment and asset list,
 * and picks the assets that suit the device's size class.
 */
package com.prirotec.android.api.services.dto

import android.content.Context
import com.prirotec.android.api.services.enums.BannerType
import com.prirotec.android.kotlinx.isTablet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoHomeScreenBanner(
        val bannerId: String?,
        val callToActions: List<DtoHomeScreenBannerAction>?,
        val assets: List<DtoHomeScreenAsset>?,
        val alignment: DtoHomeScreenAlignment?,
        val name: String?,
        val disclaimer: String?,
        val overline: String?,
        val headline: String?,
        val sublines: List<String>?,
        val template: String?,
        @Json(name = "textColor")
        val textColorString: String?
) : Serializable {

    // Assets matching the device size class, or all assets when none match.
    fun assets(context: Context): List<DtoHomeScreenAsset>? = assets?.let { all ->
        val target = if (context.isTablet) BannerType.LARGE else BannerType.SMALL
        // On a tablet, [SMALL, LARGE] yields only the LARGE asset; with no match the whole list is
        // returned, and null assets give null.
        all.filter { it.sizeClass == target }
                .ifEmpty { all }
    }
}
