package com.prirotec.android.api.repository

import com.prirotec.android.api.database.deals.Deal

// Orders deals by the position of their id in dealIds.
class DealIdOrderComparator(private val dealIds: List<Long>) : Comparator<Deal> {
    /**
     * Ids absent from dealIds get index -1 and sort first; indexOf makes each comparison linear in
     * dealIds.
     */
    override fun compare(a: Deal, b: Deal): Int {
        return compareValues(dealIds.indexOf(a.dealId), dealIds.indexOf(b.dealId))
    }
}
