/*
 * Shows a horizontal strip of image thumbnails from a list of image strings and keeps one selected
 * index. Tapping a thumbnail reads the position bound into its tag, sets currentSelected, then
 * calls onClick with it. Changing the selection sends a payload to the old and new rows so that
 * only their alpha and selected state are redrawn. It also snaps the RecyclerView to the new
 * index, which works only while the adapter holds that view between attach and detach.
 */
package com.prirotec.android.core.deals.detail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.dispose
import com.prirotec.android.R
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.snapToPosition
import com.prirotec.android.ui.ext.loadImage

class HorizontalImageAdapter :
    ListAdapter<String, HorizontalImageAdapter.ImageHolder>(DIFF_CALLBACK) {

    var currentSelected: Int = 0
        set(value) {
            val old = field
            if (old != value) {
                // Both rows are rebound after this setter returns, when field already holds the
                // new value, so the old row dims and the new row brightens.
                notifyItemChanged(old, ALPHA_CHANGED)
                notifyItemChanged(value, ALPHA_CHANGED)
                field = value
                storedRecyclerView?.snapToPosition(field)
            }
        }

    private var storedRecyclerView: RecyclerView? = null

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            // Returning false means DiffUtil never pairs old and new items, so each submitted list
            // replaces every row.
            override fun areItemsTheSame(oldItem: String, newItem: String) = false
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }

        /**
         * A fresh object used only as a payload marker; contains matches it by identity.
         */
        val ALPHA_CHANGED = Any()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        storedRecyclerView = recyclerView
        // Applies any selection made before the adapter was attached.
        recyclerView.snapToPosition(currentSelected)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        storedRecyclerView = null
    }

    /**
     * ImageView clickListener. R.id.tag_key1 holds the position of
     * the ImageView that was selected
     */
    private val clickListener = View.OnClickListener { view ->
        currentSelected = view.getTag(R.id.tag_key1) as Int
        onClick.invoke(currentSelected)
    }

    var onClick: ((Int) -> Unit) = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder = ImageHolder(parent).apply { itemView.setOnClickListener(clickListener)}
    class ImageHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_image_thumb))
    /**
     * Cancels the pending image request so a recycled view does not receive an earlier row's
     * image.
     */
    override fun onViewRecycled(holder: ImageHolder) {
        (holder.itemView as ImageView).dispose()
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        (holder.itemView as ImageView).let {
            val width = it.layoutParams.width

            it.contentDescription = it.context.getString(R.string.deal_detail_preview_desc,
                                        it.context.getString(R.string.deal_detail_image_indicator, position + 1, itemCount))
            // Read back by clickListener, so it must be reset on every full bind.
            it.setTag(R.id.tag_key1, position)
            (position == currentSelected).also { selected ->
                it.imageAlpha = if(selected) 255 else 110
                it.isSelected = selected
            }

            // Only the first image uses the third positional argument; the others load with
            // cropMode "fill".
            if (position == 0)
                it.loadImage(getItem(position), width, true)
            else
                it.loadImage(getItem(position), width, cropMode = "fill")
        }
    }

    override fun onBindViewHolder(
        holder: ImageHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any other payload falls through to super, which calls the full two-argument bind.
        if (payloads.contains(ALPHA_CHANGED)) {
            (holder.itemView as ImageView).let {
                (position == currentSelected).also { isSelected ->
                    it.imageAlpha = if(isSelected) 255 else 110
                    it.isSelected = isSelected
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
