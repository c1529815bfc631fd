/*
 * Adapts a per-item key function into an index-based key lookup over a fixed immutable list.
 */
package com.prirotec.android.core.deals.search

import kotlinx.collections.immutable.ImmutableList

class HomeSearchGridItemKey<T>(
    private val items: ImmutableList<T>,
    private val key: (T) -> Any,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
