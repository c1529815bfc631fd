/*
 * Renders lists of mixed item types by finding, for each item, the KusItemView registered for its
 * runtime class, then handing view type, holder creation and binding to that view. The adapter
 * also indexes the views by view type, because onCreateViewHolder receives only the int.
 */
package com.dranebex.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * One adapter for every list: each item is drawn by the item view registered for its exact class.
 */
class KusAdapter private constructor(
    private val viewBinders: Map<Class<out Any>, KusItemView<Any, RecyclerView.ViewHolder>>
) : ListAdapter<Any, RecyclerView.ViewHolder>(KusDiffCallback(viewBinders)) {

    /**
     * If two item views return the same type, associateBy keeps the last one for that type.
     */
    private val bindersByType = viewBinders.values.associateBy { it.getFeedItemType() }

    override fun getItemViewType(position: Int): Int = binderFor(getItem(position)).getFeedItemType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        bindersByType.getValue(viewType).createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        binderFor(item).bindViewHolder(item, holder)
    }

    /**
     * Matches the exact runtime class, so an instance of a subclass of a registered model class
     * throws here.
     */
    private fun binderFor(item: Any) = viewBinders[item.javaClass]
        ?: throw IllegalArgumentException("No item view registered for ${item.javaClass.name}")

    companion object {
        // When two item views share a modelClass, associate keeps the later one.
        @Suppress("UNCHECKED_CAST")
        fun createInstance(vararg itemViews: KusItemView<*, *>): KusAdapter =
            KusAdapter(itemViews.associate { it.modelClass to it as KusItemView<Any, RecyclerView.ViewHolder> })
    }
}
