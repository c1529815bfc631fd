/*
 * Describes a carousel item view or click as an analytics event, choosing the name from the
 * impression flag.
 */
package com.prirotec.android.core.data.analytics.events

class CarouselItemEvent(
    imageUrl: String?,
    listCount: Int,
    position: Int,
    section: String,
    subsection: String,
    title: String,
    url: String?,
    isImpression: Boolean,
) : BaseEvent {

    override val name: String = when (isImpression) {
        true -> "Carousel Item Viewed"
        else -> "Carousel Item Clicked"
    }

    /**
     * Index is one-based, so position 0 is reported as index 1.
     */
    override val optionMap: Map<String, Any?> = mapOf(
        "image_url" to imageUrl,
        "carousel_item_count" to listCount,
        "index" to 1 + position,
        "section" to section,
        "subsection" to subsection,
        "title" to title,
        "url" to url
    )
}
