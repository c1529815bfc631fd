/*
 * Records a sort choice together with its section and subsection, turning the chosen option into a
 * fixed label.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.services.enums.SortOption

class SortClickEvent(section : String, subsection : String?, sortOption: SortOption?) : BaseEvent{
    override val name: String = "Sort Selected"
    /**
     * A null sortOption, or any option not listed, reports "BestMatch", and ENDING_SOON reports
     * "Oldest".
     */
    override val optionMap = mapOf("section" to section,
            "subsection" to subsection,
            "selected" to when (sortOption) {
                SortOption.PRICE_LOW_TO_HIGH -> "PriceLow"
                SortOption.PRICE_HIGH_TO_LOW -> "PriceHigh"
                SortOption.NEW -> "Newest"
                SortOption.POPULAR -> "Popular"
                SortOption.ENDING_SOON -> "Oldest"
                else -> "BestMatch"
            })
}
