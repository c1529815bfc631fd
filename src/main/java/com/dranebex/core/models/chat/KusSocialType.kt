/*
 * Social network kinds, decoded by Moshi from lowercase JSON labels such as twitter or linkedin.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.Json

enum class KusSocialType {
    @Json(name = "twitter") TWITTER,
    @Json(name = "facebook") FACEBOOK,
    @Json(name = "instagram") INSTAGRAM,
    @Json(name = "linkedin") LINKEDIN,
}
