package com.prirotec.android.core.pickers

import android.os.Parcelable
import com.prirotec.android.api.database.deals.DealTrait
import com.prirotec.android.api.database.deals.DealTraitOption
import kotlinx.parcelize.Parcelize

@Parcelize
data class OptionsPickRequest(
    val list: List<String>,
    val selectedPos: Int,
    val inventory: ArrayList<Int?>?,
    val title: String?,
    val dealId: Long,
    val trait: DealTrait?,
    val cancelCallback: Boolean,
    val resultKey: String,
) : Parcelable {
    /**
     * Builds the request from a trait, listing its options by valueText.
     */
    constructor(
        trait: DealTrait,
        selectedOption: DealTraitOption? = null, // selectedOption is default from the option that is already selected
        inventory: ArrayList<Int?>? = null, // inventory is for the number of items left if the item has such an option
        dealId: Long = -1,
        cancelCallback: Boolean = false,
        resultKey: String = "optionsRequestKey",
    ) : this(
        list = trait.options?.map {
            it.valueText
        } ?: emptyList(),
        selectedPos = selectedOption?.let { trait.options?.indexOf(selectedOption) } ?: -1,
        inventory = inventory,
        title = trait.name,
        dealId = dealId,
        trait = trait,
        cancelCallback = cancelCallback,
        resultKey = resultKey,
    )
}
