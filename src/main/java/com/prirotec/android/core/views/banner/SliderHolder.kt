/*
 * Row of the vertical banner slider; a tap reports the row's adapter position to the caller.
 */
package com.prirotec.android.core.views.banner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutFirstBannerVerticalSliderItemBinding
import com.prirotec.android.kotlinx.inflate

class SliderHolder(parent: ViewGroup, private val clickListener: (Int) -> Unit) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_first_banner_vertical_slider_item)) {

    internal val binding = LayoutFirstBannerVerticalSliderItemBinding.bind(itemView).apply {
        // Read at click time, so it follows moves.
        root.setOnClickListener { clickListener(bindingAdapterPosition) }
    }
}
