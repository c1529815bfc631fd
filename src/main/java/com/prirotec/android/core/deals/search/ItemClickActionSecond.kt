/*
 * Captures one UiSearchItem, so invoking it calls onClick with that item.
 */
package com.prirotec.android.core.deals.search

private class ItemClickActionSecond(
    private val onClick: (UiSearchItem) -> Unit,
    private val item: UiSearchItem
) : () -> Unit {
    override fun invoke() = onClick(item)
}
