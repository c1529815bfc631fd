/*
 * Wraps a deal id list and derives from it an ordered list of sponsored items. The init block
 * turns each ad and each positioned sponsored deal into a SponsoredItem, then sorts them so ads
 * come first and each group runs by position. Equality and hashing use only the two constructor
 * values, because sponsoredItems is derived from them.
 */
package com.prirotec.android.api.services.model

import com.prirotec.android.api.loaders.SponsoredItem
import com.prirotec.android.api.services.dto.DtoDealList
import java.io.Serializable

class DealIds(
    val dtoDealList: DtoDealList,
    val sponsoredPositions: List<Int>,
): Serializable {

    val sponsoredItems = mutableListOf<SponsoredItem>()

    /**
     * Wraps a bare id list with no sponsored positions, so no sponsored deal items are created.
     */
    constructor(ids: List<Long>): this(DtoDealList(ids, "", ids.size), listOf())

    init {
        dtoDealList.ads?.forEach { ad ->
            sponsoredItems.add(SponsoredItem.Ad(ad))
        }
        dtoDealList.sponsoredDeals
            ?.map { it.dealId }
            .orEmpty()
            .forEachIndexed { index, dealId->
                sponsoredPositions.getOrNull(index)?.let { insertionPosition ->
                    sponsoredItems.add(SponsoredItem.Deal(dealId, insertionPosition - 1))
                }
            }
        sponsoredItems.apply {
            // stable sort is described in docs for sortedBy
            if (size > 1) sortBy { it.position } // stable sort
            // False sorts before true, so ads precede deals while the earlier position order holds
            // within each group.
            if (size > 1) sortBy { it is SponsoredItem.Deal } // stable sort
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DealIds) return false

        if (dtoDealList != other.dtoDealList) return false
        if (sponsoredPositions != other.sponsoredPositions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dtoDealList.hashCode()
        result = 31 * result + sponsoredPositions.hashCode()
        return result
    }

    override fun toString(): String {
        return "DealIds(dtoDealList=$dtoDealList, sponsoredPositions=$sponsoredPositions)"
    }
}
