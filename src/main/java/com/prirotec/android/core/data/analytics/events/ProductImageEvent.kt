/*
 * Gallery image event whose name is supplied by the caller.
 */
package com.prirotec.android.core.data.analytics.events

class ProductImageEvent(
    override val name: String,
    position: Int,
    count: Int,
    dealId: Long,
    isFullscreen: Boolean
) : BaseEvent {
    /**
     * The index is one-based: position 0 is reported as 1.
     */
    override val optionMap = mapOf(
        "index" to position + 1,
        "count" to count,
        "deal_id" to dealId,
        "fullscreen" to isFullscreen
    )
}
