/*
 * Reads the deal option stored under returnDealOption, using the typed getSerializable on Android
 * 14 and up; it yields null when the value is absent or of another type.
 */
package com.prirotec.android.core.utils.ext

import android.os.Bundle
import androidx.core.os.BuildCompat
import com.prirotec.android.api.database.deals.DealTraitOption

val Bundle.pickerOption: DealTraitOption? get() {
    val option = if (BuildCompat.isAtLeastU()) {
        getSerializable("returnDealOption", DealTraitOption::class.java)
    } else {
        @Suppress("DEPRECATION") getSerializable("returnDealOption") as? DealTraitOption
    }

    return option as? DealTraitOption
}
