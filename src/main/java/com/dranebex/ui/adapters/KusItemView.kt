package com.dranebex.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds one model class to its row: the view type, how the holder is built and filled, and how
 * two items of the class are compared.
 */
abstract class KusItemView<M, VH : RecyclerView.ViewHolder>(val modelClass: Class<out M>) {

    /**
     * Must differ from every other item view in the same adapter, because the adapter maps view
     * types back to views by this id.
     */
    abstract fun getFeedItemType(): Int

    abstract fun createViewHolder(parent: ViewGroup): VH

    abstract fun bindViewHolder(model: M, viewHolder: VH)

    abstract fun areItemsTheSame(oldItem: M, newItem: M): Boolean

    abstract fun areContentsTheSame(oldItem: M, newItem: M): Boolean
}
