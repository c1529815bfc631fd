/*
 * Wraps a DealListItemLiteView built from the parent's context as a list row and sends clicks on
 * the whole view to dealListener, which does nothing until the adapter assigns it.
 */
package com.prirotec.android.core.views.empty

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.core.views.DealListItemLiteView
import com.prirotec.android.core.views.DealView

class EmptyDealHolder(parent: ViewGroup) : RecyclerView.ViewHolder(DealListItemLiteView(parent.context)) {
    var dealListener: (DealView) -> Unit = { }
    val dealView: DealListItemLiteView
    init {
        dealView = itemView as DealListItemLiteView
        dealView.setOnClickListener {
            dealListener.invoke(dealView)
        }
    }
}
