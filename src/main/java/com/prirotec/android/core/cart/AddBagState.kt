/*
 * Models the states of adding a deal to the bag: idle, loading, added with its quantity and
 * buy-now flag, or failed with the caught throwable.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.database.deals.Deal

sealed class AddBagState {

    data class Added(
        val deal: Deal,
        val quantity: Int,
        val buyNow: Boolean
    ) : AddBagState()

    data class Error(
        val throwable: Throwable
    ) : AddBagState()

    object Loading : AddBagState()

    object Idle : AddBagState()
}
