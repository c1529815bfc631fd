/*
 * Wraps one banner call-to-action button in a RecyclerView row. The adapter sets action and
 * layoutMatchParent when binding, and a button click passes the bound action to listener.
 */
package com.prirotec.android.core.views.banner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoHomeScreenBannerAction
import com.prirotec.android.core.databinding.LayoutFirstBannerActionsBinding
import com.prirotec.android.kotlinx.inflate

internal class ActionHolder(parent: ViewGroup, val listener: (DtoHomeScreenBannerAction) -> Unit) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.layout_first_banner_actions)) {
    val binding = LayoutFirstBannerActionsBinding.bind(itemView).apply {
        firstBannerActionBtn.setOnClickListener {
            // Taps do nothing until a non-null action has been bound.
            action?.let { listener.invoke(it) }
        }
    }
    val isTablet = parent.resources.getBoolean(R.bool.firstBannerTablet)
    var action: DtoHomeScreenBannerAction? = null
    /**
     * Remembers the width mode last applied, so the adapter only rewrites layout params when it
     * changes.
     */
    var layoutMatchParent = false
}
