/*
 * Declares four deal status values: SNEAK, LIVE, EXPIRED and SOLD_OUT.
 */
package com.prirotec.android.ui.pdpv2.models

enum class DealDetailsStatus {
    SNEAK,
    LIVE,
    EXPIRED,
    SOLD_OUT
}
