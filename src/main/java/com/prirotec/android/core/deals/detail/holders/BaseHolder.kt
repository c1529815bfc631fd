/*
 * Base for the deal details list holders: one constructor wraps a ready DealListItemLiteView, the
 * other inflates a layout into the parent. Subclasses override bind, saveState and recycle, whose
 * defaults do nothing.
 */
package com.prirotec.android.core.deals.detail.holders

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.core.views.DealListItemLiteView
import com.prirotec.android.kotlinx.inflate

open class BaseHolder : RecyclerView.ViewHolder {

    constructor(view: DealListItemLiteView) : super(view)
    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) : super(parent.inflate(layoutId))

    /**
     * Null while the holder is not bound, or when its adapter is not a DealDetailsAdapter.
     */
    val detailsAdapter: DealDetailsAdapter?
        get() = bindingAdapter as? DealDetailsAdapter

    open fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
    }

    open fun saveState(bundle: Bundle) {
    }

    open fun recycle(adapter: DealDetailsAdapter) {
    }
}
