/*
 * Footer row showing a spinning progress drawable tinted with four theme colours, plus a retry
 * button that reports the holder's current adapter position to retryCallback.
 */
package com.prirotec.android.ui.general

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.prirotec.android.R
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.ui.databinding.LayoutNetworkStateFooterBinding

class NetworkStateViewHolder constructor(
    val binding: LayoutNetworkStateFooterBinding
) : RecyclerView.ViewHolder(binding.rootView) {

    /**
     * While null, retry clicks do nothing.
     */
    var retryCallback: ((Int) -> Unit)? = null

    init {
        with(CircularProgressDrawable(itemView.context)) {
            setStyle(CircularProgressDrawable.DEFAULT)
            val fabColor = itemView.context.getThemeColor(R.attr.colorPrimary, 0) //ignore lint
            val shoesColor = itemView.context.getThemeColor(R.attr.colorSecondary, 0) //ignore lint
            val blouseColor =
                itemView.context.getThemeColor(R.attr.colorWarning, 0) //ignore lint
            val pantsColor = itemView.context.getThemeColor(R.attr.colorTertiary, 0) //ignore lint

            setColorSchemeColors(fabColor, shoesColor, blouseColor, pantsColor)
            // Started once at construction, before it is set on footerProgress.
            start()

            binding.footerRetryBtn.setOnClickListener {
                // Read at click time, so it reflects the holder's position then, or NO_POSITION
                // when it has none.
                retryCallback?.invoke(absoluteAdapterPosition)
            }
            binding.footerProgress.setImageDrawable(this)
        }
    }
}
