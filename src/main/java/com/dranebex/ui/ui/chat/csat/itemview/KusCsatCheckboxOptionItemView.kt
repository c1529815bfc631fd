/*
 * Describes one option row in a checkbox question's nested list: the adapter uses it to create,
 * bind and diff KusUICsatCheckboxOption rows, and each row gets the same click listener.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

internal class KusCsatCheckboxOptionItemView(private val clickListener: KusCsatCheckboxQuestionListener)
    : KusItemView<KusUICsatCheckboxOption, KusSatisfactionCheckboxItemViewHolder>(
        KusUICsatCheckboxOption::class.java) {

    override fun areContentsTheSame(oldItem: KusUICsatCheckboxOption, newItem: KusUICsatCheckboxOption): Boolean {
        // Compares with ==, so whether a change to isChecked or isLocked triggers a rebind depends
        // on how KusUICsatCheckboxOption defines equality.
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: KusUICsatCheckboxOption, newItem: KusUICsatCheckboxOption): Boolean {
        // Rows with equal value text count as the same item, so two options that share a value
        // would be diffed as one.
        return oldItem.value == newItem.value
    }

    override fun bindViewHolder(model: KusUICsatCheckboxOption, viewHolder: KusSatisfactionCheckboxItemViewHolder) {
        viewHolder.bind(model, clickListener)
    }

    override fun createViewHolder(parent: ViewGroup): KusSatisfactionCheckboxItemViewHolder {
        return KusSatisfactionCheckboxItemViewHolder.from(parent)
    }

    /**
     * The row's layout resource id doubles as its item type, keeping it distinct from the question
     * row types.
     */
    override fun getFeedItemType(): Int = R.layout.kus_item_csat_checkbox_option
}
