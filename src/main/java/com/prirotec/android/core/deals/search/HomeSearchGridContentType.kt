/*
 * Adapts a per-item content type function into an index-based lookup over a fixed immutable list.
 */
package com.prirotec.android.core.deals.search

import kotlinx.collections.immutable.ImmutableList

class HomeSearchGridContentType<T>(
    private val items: ImmutableList<T>,
    private val contentType: (T) -> Any?,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
