/*
 * Sets the offsets of each row in a sneak peek RecyclerView according to its view type. Header
 * rows use negative left, top and right offsets to cancel the parent's padding, so they reach the
 * parent's edges. Any type not matched here falls back to a CardItemDecorator built with the card
 * shadow size.
 */
package com.prirotec.android.core.deals.sneak

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.utils.ui.CardItemDecorator
import com.prirotec.android.kotlinx.isTablet

class SneakPeekDecorator(context: Context) : RecyclerView.ItemDecoration() {
    private val isTablet: Boolean = context.isTablet()
    private val spacing4: Int = context.resources.getDimensionPixelSize(R.dimen.spacing4)
    private val cardSpacing: Int = context.resources.getDimensionPixelSize(R.dimen.card_shadow_total)
    private val cardDecorator = CardItemDecorator(cardSpacing)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (parent.getChildViewHolder(view).itemViewType) {
            // The bottom offset of -spacing4 also pulls the next row up by that amount.
            R.layout.layout_sneak_peek_login_sign_up -> outRect.set(
                -parent.paddingLeft,
                -parent.paddingTop,
                -parent.paddingRight,
                -spacing4
            )
            R.layout.layout_sneak_peeks_countdown -> outRect.set(
                -parent.paddingLeft,
                -parent.paddingTop,
                -parent.paddingRight,
                0
            )
            R.layout.layout_sneak_peek_category_image -> {
                // On phones the category image cancels the parent's horizontal padding to span the full width
                if (!isTablet) {
                    outRect.set(-parent.paddingLeft, 0, -parent.paddingRight, 0)
                }
            }
            R.id.sneakPeeksCountDownBgIv -> {
                // Calculate the top offset to ensure images is not affected by card margin
                val topOffset = if (parent.paddingTop == cardSpacing) -cardSpacing else 0
                // The bottom offset adds cardSpacing of room below the image.
                outRect.set(
                    -parent.paddingLeft,
                    topOffset,
                    -parent.paddingRight,
                    cardSpacing
                )
            }
            else -> cardDecorator.getItemOffsets(outRect, view, parent, state)
        }
    }
}
