/*
 * Compares list items for DiffUtil by requiring matching runtime classes, then asking the binder
 * registered for that class; items whose class has no binder always compare as different.
 */
package com.dranebex.ui.adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class KusDiffCallback(
    private val viewBinders: Map<Class<out Any>, KusItemView<Any, RecyclerView.ViewHolder>>

) : DiffUtil.ItemCallback<Any>() {

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem::class != newItem::class) return false

        // The lookup uses the exact class, so a subclass without its own map entry returns false.
        return viewBinders[oldItem.javaClass]?.areContentsTheSame(oldItem, newItem) ?: false
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem::class != newItem::class) return false



        return viewBinders[oldItem.javaClass]?.areItemsTheSame(oldItem, newItem) ?: false
    }
}
