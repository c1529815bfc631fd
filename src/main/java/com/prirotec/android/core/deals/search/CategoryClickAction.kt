package com.prirotec.android.core.deals.search

/**
 * Binds one category to the click handler as a no-argument action.
 */
private class CategoryClickAction(
    private val onCategoryClick: (UiCategory) -> Unit,
    private val item: UiCategory
) : () -> Unit {
    override fun invoke() = onCategoryClick(item)
}
