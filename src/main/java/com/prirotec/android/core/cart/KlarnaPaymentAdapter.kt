/*
 * A single-item adapter shows one shared KlarnaView inside a padded FrameLayout. The view is
 * created lazily on the first bind. Because a view can have only one parent, binding moves it out
 * of any earlier frame, and recycling a holder empties its frame.
 */
package com.prirotec.android.core.cart

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.utils.helpers.BaseSingleItemAdapter
import com.prirotec.android.core.views.KlarnaView

class KlarnaPaymentAdapter(private val lazy: Lazy<KlarnaView>) : BaseSingleItemAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val frame = (holder as ViewHolder).itemView as ViewGroup

        // addView throws if the child already has a parent, so the view is first detached from
        // whichever frame held it.
        if (lazy.value.parent != frame)
            (lazy.value.parent as? ViewGroup)?.removeView(lazy.value)

        // The check stops a rebind of the same holder from adding the view a second time.
        if (frame.children.none { it == lazy.value })
            frame.addView(lazy.value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        ((holder as ViewHolder).itemView as ViewGroup).removeAllViews()
    }

    inner class ViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(FrameLayout(parent.context)) {

        init {
            itemView.run {
                val spacing16 = parent.context.resources.getDimensionPixelSize(R.dimen.spacing)
                setPadding(spacing16, spacing16, spacing16, spacing16)
                setBackgroundColor(ContextCompat.getColor(parent.context, R.color.jane_white))
            }
        }
    }
}
