/*
 * Shows a single error row that has a retry action, and fills its text with the title and message
 * of the current UserError item.
 */
package com.prirotec.android.core.utils.helpers

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.R
import com.prirotec.android.api.user.UserError
import com.prirotec.android.core.deals.explore.ErrorViewHolder

class ErrorAdapter : BaseSingleItemAdapter<Any, RecyclerView.ViewHolder>() {

    var retryListener: () -> Unit = {}

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ErrorViewHolder(parent).apply {
            // The listener is copied when the holder is created, so reassigning retryListener
            // later does not reach holders that already exist.
            this.retryListener = this@ErrorAdapter.retryListener
            val px = parent.context.resources.getDimensionPixelOffset(R.dimen.spacing8)
            itemView.setPadding(itemView.paddingLeft, px, itemView.paddingRight, px)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A non-null item of any other type throws here, and a null item makes the text show
        // "null" in both places.
        val item = item as UserError?
        (holder as ErrorViewHolder).apply {
            binding.emptyTextView.text = "${item?.title}\n\n${item?.message}"
        }
    }
}
