/*
 * Search item click callback that ignores the item and only returns Unit.
 */
package com.prirotec.android.core.deals.search

private object SearchItemNoOp : (UiSearchItem) -> Unit {
    override fun invoke(item: UiSearchItem) = Unit
}
