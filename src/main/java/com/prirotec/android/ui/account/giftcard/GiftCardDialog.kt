/*
 * Parcelable sealed set of gift card screen dialogs; its one case opens an option picker for a
 * trait.
 */
package com.prirotec.android.ui.account.giftcard

import android.os.Parcelable
import com.prirotec.android.ui.options.OptionsPickRequest2
import kotlinx.parcelize.Parcelize

sealed class GiftCardDialog : Parcelable {

    @Parcelize
    data class Option(
        val traitId: Long,
        val request: OptionsPickRequest2
    ) : GiftCardDialog()
}
