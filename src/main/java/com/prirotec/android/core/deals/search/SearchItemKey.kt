/*
 * Uses each UiSearchItem's key property, unchanged, as its identity key.
 */
package com.prirotec.android.core.deals.search

private object SearchItemKey : (UiSearchItem) -> Any {
    override fun invoke(item: UiSearchItem) = item.key
}
