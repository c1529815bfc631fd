/*
 * Builds a promotion analytics event, named as viewed when isImpression is true and clicked
 * otherwise. Its options always hold id, creative, title, section and subsection, with null
 * strings sent as empty ones.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.core.data.analytics.ListItemAnalytics

class PromotionEvent(
    id: String?,
    title: String?,
    creative: String?,
    imageUrl: String?,

    val adAction: String?,
    val url: String?,
    val isImpression: Boolean,
    val analytics: ListItemAnalytics,
    carouselIndex: Int = -1,
    carouselCount: Int = 0
) : BaseEvent {
    override val name = if (isImpression) {
        "Promotion Viewed"
    } else {
        "Promotion Clicked"
    }

    override val optionMap = mutableMapOf<String, Any?>(
        "id" to (id ?: ""),
        "creative" to (creative ?: ""),
        "title" to (title ?: ""),
        "section" to analytics.section,
        "subsection" to analytics.subsection
    ).apply {
        // List placement is added only for a non-empty list and a known position, shown from 1:
        // position 0 of count 5 gives list_index 1 and list_count 5.
        if (analytics.count > 0 && analytics.position >= 0) {
            // Index Starting at 1
            put("list_index", analytics.position + 1)
            put("list_count", analytics.count)
        }
        if (imageUrl?.isNotBlank() == true) {
            put("image_url", imageUrl)
        }
        // Carousel fields follow the same rule, so the defaults -1 and 0 leave them out.
        if (carouselCount > 0 && carouselIndex >= 0) {
            put("carousel_index", carouselIndex + 1)
            put("carousel_count", carouselCount)
        }
        // A non-empty sort is sent as a single default-type entry inside a list.
        if (analytics.sort?.isNotEmpty() == true) {
            put("sorts", listOf(mapOf("type" to "default", "value" to analytics.sort)))
        }
    }
}
