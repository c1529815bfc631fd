package com.prirotec.android.favorites

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R

/**
 * One optional row above the favorites list: the tab's header title, or the empty-history message
 * when [item] is [EMPTY_STATE]. A null item shows no row.
 */
class FavoritesExtraAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var item: String? = null
        set(value) {
            // The notification follows the change in presence: null to null sends none, and text
            // to other text sends a change.
            val had = field != null
            field = value
            when {
                // The adapter holds at most one row, always at position 0.
                had && value != null -> notifyItemChanged(0)
                had -> notifyItemRemoved(0)
                value != null -> notifyItemInserted(0)
            }
        }

    override fun getItemCount() = if (item != null) 1 else 0

    override fun getItemViewType(position: Int): Int = VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is built in code, with spacing4 padding on every side.
        val padding = fragment.resources.getDimensionPixelSize(R.dimen.spacing4)
        val view = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = item
        (holder.itemView as TextView).text =
            if (text == EMPTY_STATE) fragment.getString(R.string.favorites_empty_sometimes) else text
    }

    companion object {
        const val EMPTY_STATE = "favorites_empty_state"

        /** Its own view type in the deal lists' shared pool (as AnchorAdapter's), so no other adapter's row is handed to it. */
        val VIEW_TYPE = View.generateViewId()
    }
}
