/*
 * Inflates the cart empty view and forwards shopping-button taps to viewListener. The listener is
 * read at tap time, so it can be assigned after construction.
 */
package com.prirotec.android.core.cart.empty

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.R
import com.prirotec.android.databinding.CartEmptyViewBinding
import com.prirotec.android.kotlinx.inflate

class DefaultEmptyHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.cart_empty_view)) {
    var viewListener: () -> Unit = {}

    init {
        CartEmptyViewBinding.bind(itemView).cartEmptyShoppingBtn.setOnClickListener {
            viewListener.invoke()
        }
    }
}
