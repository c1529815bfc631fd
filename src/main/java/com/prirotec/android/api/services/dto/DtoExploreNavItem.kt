/*
 * Describes one navigation entry whose code is read from the JSON name feedCode, and exposes the
 * code to navigate to.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.interfaces.NavItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoExploreNavItem(
        val title: String,
        @Json(name = "feedCode")
        val code: String,
        val url: String? = null,
        val actionSpecification: DtoNavAction? = null
) : Serializable, NavItem {
    /**
     * Uses the action's key first and falls back to code when actionSpecification is null or gives
     * no key.
     */
    val feedCode: String
        get() = actionSpecification?.key ?: code

    override val navCode get() = feedCode

    override fun toString() = title
}
