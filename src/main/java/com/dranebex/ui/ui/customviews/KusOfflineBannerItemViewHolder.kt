/*
 * Holds the inflated offline banner layout for one RecyclerView row. The companion factory
 * inflates the binding against the parent without attaching it, and bind takes a model but leaves
 * the static layout as it is.
 */
package com.dranebex.ui.ui.customviews

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranebex.ui.databinding.KusViewOfflineBannerBinding

class KusOfflineBannerItemViewHolder private constructor(
    val binding: KusViewOfflineBannerBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(model: KusOfflineBannerItem) {
        // The banner layout is static; nothing to bind from the model.
    }

    companion object {
        fun from(parent: ViewGroup): KusOfflineBannerItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing false lets RecyclerView attach the row itself, while the parent still
            // supplies layout params.
            val binding = KusViewOfflineBannerBinding.inflate(layoutInflater, parent, false)
            return KusOfflineBannerItemViewHolder(binding)
        }
    }

}
