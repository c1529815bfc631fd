package com.prirotec.android.kotlinx

import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ListAdapter

/**
 * Returns default Config for nested concatenated adapter
 * - setIsolateViewTypes(false) is important for optimization and must not be changed, otherwise
 *   all ViewHolders will be recreated and views will be reinflated
 */
val defaultConcatConfig: ConcatAdapter.Config
    get() = ConcatAdapter.Config.Builder()
        .setIsolateViewTypes(false)
        .build()

/**
 * Returns item instance by given position in concated adapter list
 */
fun ConcatAdapter.peekItem(position: Int): Any? {
    // TODO make possible to find without linear search
    var offset = 0
    // offset ends up as the total itemCount of the adapters before the match. For example, with
    // adapters of 3 and 4 items, position 5 selects the second adapter at local index 2.
    val adapter = adapters.find {
        // An adapter with 0 items gives an empty range, so it is skipped.
        if (position in offset..offset + it.itemCount - 1) true
        else {
            offset += it.itemCount
            false
        }
    }

    // Returns null when the position is past every adapter or the adapter type is not handled.
    return when (adapter) {
        is LoadStateAdapter<*> -> {
            // For a load state footer or header, the current LoadState is returned instead of an
            // item.
            adapter.loadState
        }
        is PagingDataAdapter<*, *> -> {
            // peek reads the item without triggering a page load, unlike getItem.
            adapter.peek(position - offset)
        }
        is ListAdapter<*, *> -> {
            adapter.currentList[position - offset]
        }
        else -> {
            null
        }
    }
}

@JvmName("defaultConcatConfigOf")
fun getDefaultConcatConfig(): ConcatAdapter.Config = defaultConcatConfig
