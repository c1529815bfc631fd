/*
 * Parcelable gift card payload where only variantId is required. The amount, design, delivery date
 * and text fields are nullable, and the date is kept as a raw String.
 */
package com.prirotec.android.core.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftCardExtra(
    val variantId: Long,
    val amountValueId: Long?,
    val deliveryDateString: String?,
    val designValueId: Long?,
    val message: String?,
    val recipientEmail: String?,
    val recipientName: String?,
    val senderName: String?
) : Parcelable
