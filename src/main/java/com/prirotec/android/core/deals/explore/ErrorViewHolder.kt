/*
 * Builds the explore error row: the constructor inflates and binds the layout, sets wrap-content
 * height, and makes the empty button call retryListener.
 */
package com.prirotec.android.core.deals.explore

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutExploreErrorViewBinding
import com.prirotec.android.kotlinx.inflate

/**
 * View holder for the explore error view, with a button that triggers [retryListener]
 */
class ErrorViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_explore_error_view)) {
    val binding = LayoutExploreErrorViewBinding.bind(itemView)

    /**
     * A no-op until replaced; the click lambda reads it at click time, so an assignment made after
     * construction still takes effect.
     */
    var retryListener = {}

    init {
        binding.rootView.apply {
            layoutParams = layoutParams.apply { height = WRAP_CONTENT }
        }

        binding.emptyBtn.setOnClickListener { retryListener() }
    }
}
