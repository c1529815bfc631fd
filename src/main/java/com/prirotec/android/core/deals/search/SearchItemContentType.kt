/*
 * Uses each UiSearchItem's own contentType property as its content type.
 */
package com.prirotec.android.core.deals.search

private object SearchItemContentType : (UiSearchItem) -> Any {
    override fun invoke(item: UiSearchItem) = item.contentType
}
