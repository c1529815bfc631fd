/*
 * Tabs a seller profile can open on; SellerExtra defaults to DEALS.
 */
package com.prirotec.android.core.menu

enum class SellerProfileTab {
    DEALS,
    REVIEWS,
    ABOUT
}
