/*
 * Declares one callback that receives a deal id and an optional image position.
 */
package com.prirotec.android.core.deals

interface DealAdapter {
    fun setDealImagePos(dealId: Int, position: Long?)
}
