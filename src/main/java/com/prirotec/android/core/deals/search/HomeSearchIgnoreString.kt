/*
 * String callback that ignores every value passed to it.
 */
package com.prirotec.android.core.deals.search

object HomeSearchIgnoreString : (String) -> Unit {

    override fun invoke(value: String) = Unit
}
