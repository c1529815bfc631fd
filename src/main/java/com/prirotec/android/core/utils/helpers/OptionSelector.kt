/*
 * Tracks the option picked for each trait of a deal, works out per-option stock from the deal's
 * variants, and turns the picks into an add-to-cart request. Picks live in selectionMap keyed by
 * trait id. onOptionSelected records a pick, moves that trait's index to the end of indexList and
 * calls computeInventories. computeInventories refills quantitiesMap in that order, drops picks
 * that are out of stock and then sets productVariantId. collectVariant reads quantitiesMap, so
 * inventories must be computed for the current picks first, and traits must be set before
 * indexList is filled.
 */
package com.prirotec.android.core.utils.helpers

import androidx.collection.LongSparseArray

import com.prirotec.android.api.database.deals.DealTrait
import com.prirotec.android.api.database.deals.DealVariant
import com.prirotec.android.api.database.deals.DealVariantOption
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoSelectedOption

class OptionSelector {

    var traits: List<DealTrait> = listOf()
    var variants: List<DealVariant> = listOf()

    /**
     * Positions into traits, in the order their traits were last picked; computeInventories walks
     * this order.
     */
    val indexList = ArrayList<Int>()
    /**
     * Per trait id, maps each option id to (stock compatible with the other picks, stock of every
     * variant carrying that option).
     */
    val quantitiesMap =
        LongSparseArray<LinkedHashMap<Long /* optionId */, Pair<Int /* available */, Int /* total */>>>()
    /**
     * Keyed by trait id, which is what DtoSelectedOption.optionId holds here.
     */
    val selectionMap = HashMap<Long, DtoSelectedOption>()

    val addRequest: DtoAddToCart = DtoAddToCart()

    /**
     * Id of the product variant matching every selected option, or -1 if there is none.
     */
    var productVariantId: Long = -1L

    /**
     * Rebuilds addRequest from the picks in trait order. It returns 1 with the trait if a required
     * pick is missing or has empty text, 2 if addRequest.quantity exceeds the option's available
     * stock, and 0 otherwise. Picks "Red" then "L" give variant "Red / L".
     */
    fun collectVariant(): Pair<Int, DealTrait?> {

        addRequest.variant = ""
        addRequest.options.clear()

        for (trait in traits) {
            val option = selectionMap[trait.traitId]
            if (trait.isOptional != true && option == null) {
                return 1 to trait
            }

            if (option != null) {
                var valueName: String? = ""
                if (trait.isList) {
                    // A list option with no entry in quantitiesMap counts as 0 available, so any
                    // positive quantity fails here.
                    if (
                        !trait.noQuantityLimit &&
                        addRequest.quantity > (quantitiesMap[trait.traitId]?.get(option.valueId ?: 0)?.first ?: 0)
                    ) {
                        return 2 to trait
                    }

                    val implicitOption = trait.options?.firstOrNull { it.optionId == option.valueId }
                    valueName = implicitOption?.valueText

                } else {
                    if (trait.isOptional != true && option.valueText.isNullOrEmpty()) {
                        return 1 to trait
                    }

                    valueName = option.valueText
                }
                addRequest.options.add(option)

                if (valueName.isNullOrEmpty()) {
                    valueName = ""
                }
                // An optional pick with no name still adds a separator, giving e.g. "Red / ".
                addRequest.variant =
                    if (addRequest.variant.isNullOrEmpty()) valueName else addRequest.variant + " / " + valueName
            }
        }

        return 0 to null
    }

    @Synchronized
    fun computeInventories() {
        // Seeds the match set with the picks of limited, dependent traits, keyed by trait id.
        val selection = traits
            .filter { !it.noQuantityLimit && it.isIndependent != true }
            .mapNotNull {
                selectionMap[it.traitId]
            }
            .associateBy(
                { it.optionId },
                { DealVariantOption(it.optionId, it.valueId ?: 0) })
            .toMutableMap()

        indexList
            .asSequence()
            .map { traits[it] }
            .filter { !it.noQuantityLimit }
            .forEach { trait ->
                val selectedOption = selection.remove(trait.traitId)

                // Reuses and clears the trait's map so options that no longer exist drop out.
                val availabilities =
                    quantitiesMap[trait.traitId]?.apply { clear() } ?: LinkedHashMap<Long, Pair<Int, Int>>()
                        .also { quantitiesMap.put(trait.traitId, it) }

                trait.options?.forEach { option ->
                    val matchingOption = DealVariantOption(trait.traitId, option.optionId).also {
                        // Tries each option in place of this trait's pick; the set holds the other
                        // traits' picks.
                        selection[it.productOptionId] = it
                    }
                    // Sold-out stock clamps at zero, e.g. quantity 5 and 7 sold counts as 0.
                    // available counts a variant only if it matches every entry in the set, or
                    // carries this option when the trait is independent; total ignores the other
                    // picks.
                    val (available, total) = variants
                        .fold(0 to 0) { acc, variant ->
                            val quantity = (maxOf((variant.quantity ?: 0) - variant.soldQuantity, 0))
                            val selected = variant.options
                                ?.contains(matchingOption) == true
                            acc.first + (
                                    if ((trait.isIndependent == true && selected) || variant.options?.containsAll(
                                            selection.values
                                        ) == true
                                    ) quantity else 0
                                    ) to
                                    acc.second + (if (selected) quantity else 0)
                        }
                    availabilities[option.optionId] = available to total
                }

                // Clears the last trial option before the real pick is restored.
                selection.remove(trait.traitId)

                val traitSelection = selectionMap[trait.traitId]
                if (traitSelection != null) {
                    val available =
                        (quantitiesMap[trait.traitId]?.get(traitSelection.valueId ?: 0)?.first
                            ?: 0)
                    // A pick with no stock left is dropped, so traits processed later no longer
                    // have to match it.
                    if (available <= 0) {
                        selectionMap.remove(trait.traitId)
                    } else
                        selectedOption?.also { selection[trait.traitId] = it }
                }
            }

        computeProductVariantId()
    }

    /**
     * Sets productVariantId to the first variant containing every pick, or -1 if any trait is
     * unpicked or nothing matches. With no traits, the first variant with non-null options
     * matches.
     */
    fun computeProductVariantId() {
        val selectedOptions = traits.map {
            val selectedOption = selectionMap[it.traitId]
            if (selectedOption != null)
                DealVariantOption(selectedOption.optionId, selectedOption.valueId ?: 0)
            else {
                productVariantId = -1L
                return
            }
        }
        productVariantId =
            variants.find { it.options?.containsAll(selectedOptions) == true }?.productVariantId
                ?: -1L
    }

    fun onOptionSelected(option: DtoSelectedOption, hasMultipleVariants: Boolean) {
        selectionMap[option.optionId] = option

        // Move the selected trait's index to the end of the selection order
        traits.indexOfFirst { it.traitId == option.optionId }.let {
            if (it >= 0) {
                indexList.remove(it)
                indexList.add(it)
            }
        }

        computeInventories()

        if (hasMultipleVariants) {
            // Returns early when no pick has a value id, when there is at most one trait, or when
            // every trait already has a value.
            val selectedValueIds = selectionMap.values.mapNotNull { it.valueId }.takeIf { it.isNotEmpty() }
                ?: return
            if (traits.size <= 1 || selectedValueIds.size >= traits.size) {
                return
            }

            // In-stock variants whose option values include every picked value.
            val remaining = variants.filter {
                it.options?.map { it.productOptionValueId }?.containsAll(selectedValueIds) == true
                    && (it.quantity ?: 0) - it.soldQuantity > 0
            }

            // With one variant left, its values fill the other list, limited traits whose
            // isIndependent is exactly false. These fills bypass indexList and computeInventories.
            if (remaining.size == 1) {
                traits.filter { it.traitId != option.optionId && it.isList && !it.noQuantityLimit && it.isIndependent == false }
                    .forEach { otherTrait ->
                        selectionMap[otherTrait.traitId] = DtoSelectedOption(
                            otherTrait.traitId,
                            remaining[0].options?.find { it.productOptionId == otherTrait.traitId }?.productOptionValueId,
                            null
                        )
                    }
            }
        }
    }

    /**
     * Among in-stock variants, picks a trait's value when only one distinct value of that trait
     * remains. It does nothing when every variant is sold out.
     */
    fun selectSingleVariant() {

        val remaining = variants.filter {
            (it.quantity ?: 0) - it.soldQuantity > 0
        }

        if (remaining.isNotEmpty()) {

            // Distinct option values across the in-stock variants; a count of 1 for a trait means
            // there is no choice left.
            val allRemainingVariantOptions =
                remaining.flatMap { it.options ?: emptyList() }.distinctBy { it.productOptionValueId }

            traits.filter {
                it.isList && !it.noQuantityLimit && it.isIndependent == false
            }
                .forEach { trait ->

                    val count =
                        allRemainingVariantOptions.count { it.productOptionId == trait.traitId }

                    if (count == 1) {
                        selectionMap[trait.traitId] = DtoSelectedOption(
                            trait.traitId,
                            allRemainingVariantOptions.find { it.productOptionId == trait.traitId }?.productOptionValueId,
                            null
                        )
                    }
                }
        }
    }
}
