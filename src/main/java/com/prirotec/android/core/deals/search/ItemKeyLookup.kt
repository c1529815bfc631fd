package com.prirotec.android.core.deals.search

/**
 * Looks up the key for an item at the given index.
 *
 * @param key a function that maps from an item to a stable and unique key
 * @param items the list of items
 */
private class ItemKeyLookup(
    private val key: (item: UiSearchItem) -> Any,
    private val items: List<UiSearchItem>
) : (Int) -> Any {

    /**
     * The index must be within items; if it is not, the list access throws.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
