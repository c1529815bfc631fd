/*
 * Gives every UiCategory the same content type, the constant 4.
 */
package com.prirotec.android.core.deals.search

private object CategoryContentType : (UiCategory) -> Any {
    override fun invoke(item: UiCategory) = 4
}
