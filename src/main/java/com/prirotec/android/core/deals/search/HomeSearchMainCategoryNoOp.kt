/*
 * Category click handler that ignores every category it receives.
 */
package com.prirotec.android.core.deals.search

internal object HomeSearchMainCategoryNoOp : (UiCategory) -> Unit {

    override fun invoke(category: UiCategory) {
    }

}
