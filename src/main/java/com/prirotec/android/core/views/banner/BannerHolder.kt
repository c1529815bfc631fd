/*
 * Base holder for banner rows. Subclasses must implement bind, while recycle and bindFullyVisible
 * do nothing by default.
 */
package com.prirotec.android.core.views.banner

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner

abstract class BannerHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun recycle() {}
    abstract fun bind(banner: DtoHomeScreenBanner, visible: Boolean)
    open fun bindFullyVisible(visible: Boolean) {}
}
