/*
 * Parcelable quantity picker request with a starting quantity, a 999 default maximum, an optional
 * title and id, and a result key.
 */
package com.prirotec.android.core.pickers

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuantityPickRequest(
    val quantity: Int = 1,
    val maxQuantity: Int = 999,
    @StringRes val removeResId: Int = 0,
    val title: String? = null,
    val resultKey: String = "quantityRequestKey",
    val id: Long? = null,
) : Parcelable
