/*
 * Shows one banner's call-to-action buttons as a list, with one ActionHolder for each entry in
 * callToActions. Binding reads the shared banner field for text, alignment and clickability. It
 * reads the attached RecyclerView's layout manager to pick the row width. Clicks go through
 * actionListener, which pairs the tapped action with the current banner before calling the
 * caller's listener.
 */
package com.prirotec.android.core.views.banner

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoHomeScreenAlignment
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner
import com.prirotec.android.api.services.dto.DtoHomeScreenBannerAction

@SuppressLint("NotifyDataSetChanged")
internal class ActionsAdapter(private val listener: (DtoHomeScreenBanner, DtoHomeScreenBannerAction) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Non-null only while attached, so onBindViewHolder can read the layout manager's orientation.
     */
    var recyclerView: RecyclerView? = null
    var banner: DtoHomeScreenBanner? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * A null banner or null callToActions gives zero rows.
     */
    override fun getItemCount(): Int = banner?.callToActions?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        (holder as ActionHolder).apply {
            val callToAction = banner?.callToActions?.getOrNull(pos)
            action = callToAction
            // Phones always center. Tablets use the banner's alignment, so LEFT or RIGHT gives
            // START gravity, and anything else, including null, gives CENTER.
            val alignment = if (isTablet) banner?.alignment else DtoHomeScreenAlignment.CENTER
            // With zero or one action the button is made neither clickable nor focusable; for
            // example, a list of size 1 gives singleAction true.
            val singleAction = (banner?.callToActions?.size ?: 0) <= 1
            binding.firstBannerActionBtn.run {
                isClickable = !singleAction
                isFocusable = !singleAction
                // Falls back to the shop_now string when the action or its text is null.
                text = callToAction?.text ?: itemView.context.getString(R.string.shop_now)
                layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = if (alignment == DtoHomeScreenAlignment.LEFT || alignment == DtoHomeScreenAlignment.RIGHT) {
                        Gravity.START
                    } else {
                        Gravity.CENTER
                    }
                }
            }
            // Buttons stretch to full width when the list is laid out vertically
            val layoutManager = (recyclerView?.layoutManager as? LinearLayoutManager)
            // A missing or non-linear layout manager counts as horizontal, which gives
            // wrap-content width.
            val layoutMatchParent = (layoutManager?.orientation ?: RecyclerView.HORIZONTAL) == RecyclerView.VERTICAL
            // A new holder starts with false, so only a vertical list changes the width on the
            // first bind; later binds reassign only when orientation differs.
            if (this.layoutMatchParent != layoutMatchParent) {
                this.layoutMatchParent = layoutMatchParent
                itemView.layoutParams = (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                    width = if (layoutMatchParent) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    /**
     * Clicks are dropped while banner is null.
     */
    private val actionListener: (DtoHomeScreenBannerAction) -> Unit = { action ->
        banner?.let { listener(it, action) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): RecyclerView.ViewHolder {
        return ActionHolder(parent, actionListener)
    }
}
