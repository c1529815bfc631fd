/*
 * Uses each UiCategory's hashCode as its key for the list.
 */
package com.prirotec.android.core.deals.search

private object CategoryKey : (UiCategory) -> Any {
    override fun invoke(item: UiCategory) = item.hashCode()
}
