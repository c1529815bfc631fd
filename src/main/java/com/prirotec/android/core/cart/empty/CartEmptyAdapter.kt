/*
 * Uses the cart's own empty layout for EmptyView items and binds its button to
 * listener.viewFeed(null). Every other item and view type falls through to EmptyAdapter. The
 * layout id doubles as the view type, so creation matches on it directly.
 */
package com.prirotec.android.core.cart.empty

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.R
import com.prirotec.android.core.cart.CartListener
import com.prirotec.android.core.views.empty.EmptyAdapter

class CartEmptyAdapter(override val listener: CartListener) :
    EmptyAdapter(listener, "cart", "cart") {

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is EmptyView -> R.layout.cart_empty_view
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.cart_empty_view -> DefaultEmptyHolder(parent).apply {
                viewListener = {
                    listener.viewFeed(null)
                }
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
