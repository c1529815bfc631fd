/*
 * Shared no-argument callback that does nothing when invoked.
 */
package com.prirotec.android.core.deals.search

object HomeSearchMainNoOp : () -> Unit {

    override fun invoke() = Unit
}
