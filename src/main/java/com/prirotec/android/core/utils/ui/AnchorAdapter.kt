package com.prirotec.android.core.utils.ui

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.core.utils.helpers.BaseSingleItemAdapter

/**
 * An Adapter with a single full-width, 1px tall empty item that serves as an anchor in a list.
 */
class AnchorAdapter : BaseSingleItemAdapter<Any, RecyclerView.ViewHolder>() {

  override fun getItemViewType(position: Int): Int = VIEW_TYPE

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = Holder(parent)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // nothing
  }

  class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(View(parent.context)) {
    init {
      // A height of 1px keeps the anchor present for scrolling while staying invisible; a 0px item
      // could be skipped.
      itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
    }
  }

  companion object {
    /**
     * The id is generated once per process, so it stays unique among view ids and never collides
     * with other adapters' view types.
     */
    val VIEW_TYPE = View.generateViewId()
  }
}
