/*
 * Shows a vertical list of banner texts, highlights one selected row and scrolls to it. setItems
 * replaces the whole list and redraws it. setSelectedPosition clamps the index, redraws only the
 * old and new rows, and snaps the RecyclerView that the adapter holds between attach and detach.
 */
package com.prirotec.android.core.views.banner

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.kotlinx.snapToPosition

@SuppressLint("NotifyDataSetChanged")
class VerticalSliderAdapter(
    private val itemClick: (Int) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var recyclerView: RecyclerView? = null

    internal var bannerTexts: List<String?> = emptyList()
    /**
     * -1 means no row is selected.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int {
        return bannerTexts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SliderHolder(parent, itemClick)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sliderHolder = holder as SliderHolder
        val text = bannerTexts.getOrNull(position)

        val isSelected = position == selectedPosition
        // Only the first row shows the line view, whatever the selection.
        val showLine = position == 0

        sliderHolder.binding.root.isSelected = isSelected
        sliderHolder.binding.firstBannerSliderItemLine.isVisible = showLine
        sliderHolder.binding.firstBannerSliderItemTv.text = text
    }

    fun setItems(items: List<String>) {
        bannerTexts = items
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // Only the upper end is clamped: 7 with 5 items becomes 4, an empty list gives -1, and
        // negative values pass unchanged.
        val pos = if (position > itemCount - 1) itemCount - 1 else position

        // An unchanged selection skips both the redraw and the snap.
        if (selectedPosition == pos) {
            return
        }

        val prevPosition = selectedPosition

        selectedPosition = pos

        // The old index is checked against the current count because setItems may have installed a
        // shorter list since it was set, e.g. old 4 with 3 items is not redrawn.
        if (prevPosition in 0 until itemCount) {
            notifyItemChanged(prevPosition)
        }

        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition)
        }

        // Does nothing while the adapter is not attached.
        recyclerView?.snapToPosition(pos)
    }
}
