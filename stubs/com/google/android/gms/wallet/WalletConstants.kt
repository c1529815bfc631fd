// Stand-in for com.google.android.gms:play-services-wallet (not served): the final price status a
// TransactionInfo carries.
package com.google.android.gms.wallet

object WalletConstants {
    const val TOTAL_PRICE_STATUS_FINAL = 3
}
