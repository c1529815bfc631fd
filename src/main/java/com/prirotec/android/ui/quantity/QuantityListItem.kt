/*
 * Pairs an optional quantity with a string resource id for list rows.
 */
package com.prirotec.android.ui.quantity

import androidx.annotation.StringRes

data class QuantityListItem(
    val value: Int? = null,
    @StringRes val stringId: Int = 0
)
