/*
 * Serializable record of one deal trait, with its options attached afterwards through the mutable
 * options field.
 */
package com.prirotec.android.api.database.deals

import java.io.Serializable

data class DealTrait constructor(
    val dealId: Long = 0,
    val traitId: Long = 0,
    val name: String = "",
    val isList: Boolean = false,
    val noQuantityLimit: Boolean = false,
    val isIndependent: Boolean? = null,
    val isOptional: Boolean? = null,
    val textFormat: String? = null,
    val maxLength: Int? = null

) : Serializable {
    /**
     * Declared in the body, so the data class equals, hashCode and copy ignore id and options.
     */
    var id: Long = 0

    var options: List<DealTraitOption>? = null

    val isDesign: Boolean = "Design" == name
    val isDateInput: Boolean = "Date" == textFormat
    /**
     * Derived once at construction: with isList false and textFormat "Date", isDateInput is true
     * and isTextInput false.
     */
    val isTextInput: Boolean = !isList && !isDateInput

    override fun toString(): String {
        return "DealTrait(dealId=$dealId, traitId=$traitId, name=$name, isList=$isList, noQuantityLimit=$noQuantityLimit, isIndependent=$isIndependent, isOptional=$isOptional, textFormat=$textFormat, maxLength=$maxLength)"
    }
}
