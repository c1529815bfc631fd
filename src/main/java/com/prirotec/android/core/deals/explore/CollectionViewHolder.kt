/*
 * Builds the row for one active collection: the constructor inflates and binds the layout, forces
 * wrap-content height and adds top padding to the title. Callers must assign collection before any
 * click and may replace collectionClick.
 */
package com.prirotec.android.core.deals.explore

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoActiveCollection
import com.prirotec.android.core.databinding.LayoutItemActiveCollectionBinding
import com.prirotec.android.kotlinx.inflate

class CollectionViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.layout_item_active_collection)) {
    val binding = LayoutItemActiveCollectionBinding.bind(itemView)

    lateinit var collection: DtoActiveCollection
    var collectionClick: (DtoActiveCollection) -> Unit = {}

    init {
        binding.rootView.apply {
            // Reads collection at click time, so a click before it is assigned throws
            // UninitializedPropertyAccessException.
            setOnClickListener { collectionClick(collection) }
            layoutParams = layoutParams.apply { height = WRAP_CONTENT }
        }

        binding.collectionTitle.apply {
            setPadding(
                paddingLeft,
                resources.getDimensionPixelSize(R.dimen.spacing3),
                paddingRight,
                0
            )
        }
    }
}
