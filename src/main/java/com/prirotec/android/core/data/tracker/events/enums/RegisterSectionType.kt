/*
 * Register sections for tracker events, serialized by their @Json names rather than constant
 * names, so REBOOKS becomes rebook-notification; each also holds a private code between 9990 and
 * 9997, with 9992 absent.
 */
package com.prirotec.android.core.data.tracker.events.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class RegisterSectionType(private val code: Int) {
    @Json(name = "checkout")
    CHECKOUT(9990),
    @Json(name = "menu")
    MENU(9991),
    @Json(name = "buy-now")
    BUY_NOW(9993),
    @Json(name = "sneak-peek")
    SNEAK_PEEK(9994),
    @Json(name = "favorite")
    FAVORITE(9995),
    @Json(name = "rebook-notification")
    REBOOKS(9996),
    @Json(name = "home-collections")
    HOME_COLLECTIONS(9997)
}
