/*
 * Shows one sneak-peek category tile with its name and image. bind stores the category. A click
 * listener attached once in init reads that category at click time and passes its feedCode to
 * whatever clickListener is set then. When the layout includes the tablet container, that view
 * receives the clicks and bind sets its gravity.
 */
package com.prirotec.android.core.deals.sneak.holders

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutSneakPeekCategoryImageBinding
import com.prirotec.android.kotlinx.inflate

class CategoryImageHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.layout_sneak_peek_category_image)
) {
    private val binding: LayoutSneakPeekCategoryImageBinding =
        LayoutSneakPeekCategoryImageBinding.bind(itemView)

    /**
     * Null until the first bind, so a click before binding does nothing.
     */
    var category: SneakPeekCategory? = null
    var clickListener: ((String) -> Unit)? = null

    init {
        itemView.clipToOutline = true
        (binding.sneakPeekCategoryTabletContainer ?: itemView).setOnClickListener {
            category?.let { clickListener?.invoke(it.feedCode) }
        }
    }

    fun bind(category: SneakPeekCategory, gravity: Int) {
        this.category = category

        binding.sneakPeekCategoryTv.setText(category.nameId)
        binding.sneakPeekCategoryIv.setImageResource(category.resId)

        binding.sneakPeekCategoryTabletContainer?.let {
            // The cast requires the container's parent to be a FrameLayout. Assigning layoutParams
            // back applies the new gravity.
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = gravity
            it.layoutParams = layoutParams
        }
    }
}
