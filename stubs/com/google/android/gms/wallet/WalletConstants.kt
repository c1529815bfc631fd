// Stand-in for com.google.android.gms:play-services-wallet (not served): the price status values
// a TransactionInfo carries.
package com.google.android.gms.wallet

object WalletConstants {
    const val TOTAL_PRICE_STATUS_NOT_CURRENTLY_KNOWN = 1
    const val TOTAL_PRICE_STATUS_ESTIMATED = 2
    const val TOTAL_PRICE_STATUS_FINAL = 3
}
