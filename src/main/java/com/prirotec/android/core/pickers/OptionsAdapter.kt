/*
 * Shows option strings as selectable rows, marking the row at selectedPos and disabling rows whose
 * stock is zero. Callers set options, inventory, selectedPos and optionClick. Nothing here
 * refreshes rows, so callers must notify the adapter after changing them. Each bind reads the
 * inventory entry at the row's own index to pick a sold-out or "left" label.
 */
package com.prirotec.android.core.pickers

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutOptionItemViewBinding
import com.prirotec.android.kotlinx.inflate

class OptionsAdapter : RecyclerView.Adapter<ViewHolder>() {

    var options: List<String> = emptyList()

    /**
     * Entries line up with options by index. A null list means no stock data, so every row stays
     * enabled and unlabeled.
     */
    var inventory: ArrayList<Int?>? = null

    var selectedPos = -1

    var optionClick: ((Int) -> Unit) = {}

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return OptionHolder(parent)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        with(viewHolder as OptionHolder) {
            // -1 when no inventory is given; missing entries count as sold out
            val currentInventory = inventory?.let { it.getOrNull(position) ?: 0 } ?: -1
            val option = options[position]
            val isSelected = position == selectedPos
            binding.run {
                // The position is read when the click happens, not when the row is bound, so the
                // reported index follows rows that shifted since then.
                rootView.setOnClickListener { optionClick(this@with.bindingAdapterPosition) }
                optionItemTitle.text = option
                rootView.isSelected = isSelected
                rootView.isEnabled = currentInventory != 0
                // The label shows only with stock data at or below 10. For example, 3 shows the
                // "left" text, 0 shows sold out, and 25 hides the label.
                optionItemQuantity.isVisible = currentInventory != -1 && currentInventory <= 10
                optionItemQuantity.text = when {
                    currentInventory <= 0 -> rootView.context.getString(R.string.deal_detail_sold_out)
                    currentInventory <= 10 -> rootView.context.getString(R.string.deal_detail_trait_left_format, currentInventory)
                    else -> null
                }
                // The style is set on every bind, so a recycled row that was selected goes back to
                // the plain appearance.
                TextViewCompat.setTextAppearance(optionItemTitle, if (rootView.isSelected) R.style.Body1_Medium else R.style.Body1)
                // -2 comes only from an inventory entry of -2. Such a row stays enabled and also
                // shows this extra view.
                optionItemAvailableOther.isVisible = currentInventory == -2
            }
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder.itemView.setOnClickListener(null)
    }

    inner class OptionHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_option_item_view)) {
        val binding = LayoutOptionItemViewBinding.bind(itemView)
    }
}
