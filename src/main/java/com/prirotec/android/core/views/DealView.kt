package com.prirotec.android.core.views

import com.prirotec.android.api.database.deals.Deal

/** A view that shows one deal: the list cards and the cart item. */
interface DealView {
    /**
     * Null while the view shows no deal.
     */
    val deal: Deal?
    var currentImage: Int
    val imageTransitionName: String?
}
