/*
 * Category click callback that ignores the clicked category and does nothing.
 */
package com.prirotec.android.core.deals.search

private object CategoryNoOp : (UiCategory) -> Unit {
    override fun invoke(item: UiCategory) = Unit
}
