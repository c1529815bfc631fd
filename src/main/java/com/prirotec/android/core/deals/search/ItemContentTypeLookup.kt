package com.prirotec.android.core.deals.search

/**
 * Looks up the content type for an item at the given index.
 *
 * @param contentType a function that maps from an item to its content type
 * @param items the list of items
 */
private class ItemContentTypeLookup(
    private val contentType: (item: UiSearchItem) -> Any,
    private val items: List<UiSearchItem>
) : (Int) -> Any {

    /**
     * The index must be within items; if it is not, the list access throws.
     */
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
