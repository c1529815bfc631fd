/*
 * Search item callback that ignores every item it receives.
 */
package com.prirotec.android.core.deals.search

object HomeSearchIgnoreItem : (UiSearchItem) -> Unit {

    override fun invoke(item: UiSearchItem) = Unit
}
