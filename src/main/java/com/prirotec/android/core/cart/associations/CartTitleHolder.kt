/*
 * Builds a cart row that shows a section heading as a headline-styled text view in the theme's
 * primary text colour. Its padding uses the standard spacing on the sides and the smaller spacing8
 * on top, with no bottom padding. bind stores the adapter and shows the string resource held by a
 * CartListItem.Title.
 */
package com.prirotec.android.core.cart.associations

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.prirotec.android.R
import com.prirotec.android.core.cart.CartAdapter
import com.prirotec.android.core.cart.CartListItem
import com.prirotec.android.kotlinx.getThemeColor

class CartTitleHolder(parent: ViewGroup) :
    CartAdapter.ViewHolder(AppCompatTextView(parent.context, null)) {

    val titleView = itemView as TextView

    init {
        TextViewCompat.setTextAppearance(titleView, R.style.Headline6)
        titleView.setTextColor(titleView.context.getThemeColor(android.R.attr.textColorPrimary, 0))
        titleView.resources.getDimensionPixelOffset(R.dimen.spacing).let { spacing ->
            titleView.setPadding(
                spacing,
                titleView.resources.getDimensionPixelOffset(R.dimen.spacing8),
                spacing,
                0
            )
        }
    }

    override fun bind(adapter: CartAdapter, item: CartListItem) {
        cartAdapter = adapter
        // Only Title items may be bound here, because any other CartListItem fails this cast with
        // a ClassCastException.
        titleView.setText((item as CartListItem.Title).resId)
    }
}
