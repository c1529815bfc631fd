package com.prirotec.android.core.views

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.api.database.deals.Deal

/** A deal card of the deal lists, with its image carousel and time remaining. */
interface DealListView : DealView {
    /**
     * Settable here, while DealView only reads it.
     */
    override var deal: Deal?
    var clickListener: ((DealListView, Int) -> Unit)?
    var showEnded: Boolean
    var showTimeRemaining: Boolean
    var sneakPeekAsTomorrow: Boolean
    val currentImageView: ImageView?
    var imageLoadedListener: ((View, Int) -> Unit)?
    val imageRecyclerView: RecyclerView?

    fun isDealFavorite(): Boolean
    /**
     * Clears the card so it can be bound to another deal.
     */
    fun recycle()
    fun update(animate: Boolean)
    fun updateDealTimeRemaining()
}
