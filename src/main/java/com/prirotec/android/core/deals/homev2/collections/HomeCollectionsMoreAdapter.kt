/*
 * Shows an outlined, full-width button labelled with the more string and reports taps through
 * onMoreClick. The button is created in code. Its margins, text appearance, stroke colour and
 * label are set once, when the holder is built. The click listener is attached on bind and cleared
 * on recycle, so a button only responds while it is bound.
 */
package com.prirotec.android.core.deals.homev2.collections

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.prirotec.android.R
import com.prirotec.android.core.utils.helpers.BaseSingleItemAdapter
import com.prirotec.android.kotlinx.getThemeColor

class HomeCollectionsMoreAdapter : BaseSingleItemAdapter<Any, RecyclerView.ViewHolder>() {

    var onMoreClick: () -> Unit = {}

    /**
     * Every position reports the exploreViewMore id as its view type, which differs from the tile
     * and header layout ids that other list code compares against.
     */
    override fun getItemViewType(position: Int): Int = R.id.exploreViewMore

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // The listener reads onMoreClick when it is tapped, so a callback assigned after binding
        // still takes effect.
        viewHolder.button.setOnClickListener {
            onMoreClick.invoke()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ViewHolder
        // Clearing the listener keeps a recycled button from holding onto the lambda.
        viewHolder.button.setOnClickListener(null)
    }

    inner class ViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(MaterialButton(parent.context, null, R.attr.materialButtonOutlinedStyle)) {
        val button: MaterialButton

        init {
            button = itemView as MaterialButton

            // MarginLayoutParams carries the margins: the spacing dimension on the left and right,
            // and spacing6 on the top and bottom.
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val margin6 = button.context.resources.getDimensionPixelSize(R.dimen.spacing6)
            val margin = button.context.resources.getDimensionPixelSize(R.dimen.spacing)
            params.setMargins(margin, margin6, margin, margin6)
            button.layoutParams = params
            TextViewCompat.setTextAppearance(button, R.style.Body1_SemiBold)
            button.setStrokeColor(ColorStateList.valueOf(button.context.getThemeColor(R.attr.colorBtnStroke, 0)))
            // The label comes from the parent's context; the other resources are read through the
            // button's context.
            button.text = parent.context.getString(R.string.more)
        }
    }
}
