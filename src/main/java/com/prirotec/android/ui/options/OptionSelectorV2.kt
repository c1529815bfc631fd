/*
 * Keeps a shopper's choices for one product's traits (picked option ids and typed text) in a
 * SavedStateHandle under keys that start with prefix, and publishes derived UI state through
 * StateFlows. load installs the traits and variants and, for a new product id, clears the choices
 * and preselects forced options. Each selection or input change writes the option bundle, moves
 * that trait to the end of a stored order list and calls computeState. computeState rebuilds
 * per-option stock counts, drops choices no compatible variant can satisfy, resolves the matching
 * variant id and emits a SelectorState. validate and computeRequest read that last emitted state.
 */
package com.prirotec.android.ui.options

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.SavedStateHandle
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.kotlinx.isEmailValid
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Several selectors can share one handle when each uses a distinct prefix, because every stored
 * key starts with it.
 */
class OptionSelectorV2(
    val handle: SavedStateHandle,
    val prefix: String,
) {
    /**
     * Held only in memory, unlike the choices, so it keeps the default SelectorLoadArg until load
     * runs; the refresh check in load uses the stored id instead.
     */
    var loadArg = SelectorLoadArg()

    val _stateFlow = MutableStateFlow(SelectorState())
    /**
     * Seeded from the handle so a restored error is shown again; setValidation compares against
     * this flow's value.
     */
    val _validateStateFlow = MutableStateFlow(validation)
    val _quantityFlow = MutableStateFlow(quantity)

    val stateFlow: StateFlow<SelectorState> = _stateFlow.asStateFlow()
    val validateFlow: StateFlow<SelectorValidation> = _validateStateFlow.asStateFlow()
    val quantityFlow: StateFlow<Int> = _quantityFlow.asStateFlow()

    /*
     * Getters
     */
    val id get() = handle.get<Long>("${prefix}argOptionsId")
    /**
     * Requested purchase quantity, 1 when nothing is stored; validate compares it with an option's
     * stock.
     */
    val quantity get() = handle.get<Int>("${prefix}argOptionsQuantity") ?: 1

    val validation get() = handle.get<SelectorValidation>("${prefix}argOptionsErrorId") ?: SelectorValidation.Valid

    /**
     * A newly created Bundle is not saved here, which is why putOption writes its result back
     * through setOptionBundle.
     */
    val optionBundle get() = handle.get<Bundle>("${prefix}argOptionsBundle") ?: Bundle()

    /**
     * Trait processing order for computeState, with the most recently changed trait last; empty
     * when nothing is stored.
     */
    val idOrderList get() = handle.get<LongArray>("${prefix}argOptionsOrder")?.toList().orEmpty()

    /**
     * Choices are keyed by the trait id as a string; null when the trait has no entry.
     */
    fun getSelection(id: Long): SelectorBundleData? {
        return BundleCompat.getParcelable(optionBundle, id.toString(), SelectorBundleData::class.java)
    }

    /*
     * Setters
     */
    fun setIdOrderList(idOrder: List<Long>) {
        handle["${prefix}argOptionsOrder"] = idOrder.toLongArray()
    }

    fun setOptionBundle(bundle: Bundle) {
        handle["${prefix}argOptionsBundle"] = bundle
    }

    /**
     * Skipped when the value is unchanged, so repeated identical calls do not recompute state.
     */
    fun setValidation(value: SelectorValidation) {
        if (_validateStateFlow.value != value) {
            _validateStateFlow.value = value
            handle["${prefix}argOptionsErrorId"] = value
            computeState()
        }
    }

    /**
     * Null data removes the trait's entry; the bundle is always written back so a freshly created
     * one is persisted.
     */
    fun putOption(id: Long, data: SelectorBundleData?) {
        val bundle = optionBundle.apply {
            if (data == null) {
                remove(id.toString())
            } else {
                putParcelable(id.toString(), data)
            }
        }
        setOptionBundle(bundle)
    }

    /*
     * Public methods
     */
    /**
     * Resets the selections when a different product is loaded.
     */
    @Synchronized
    fun load(load: SelectorLoadArg) {
        // Compared before the id is overwritten; loading the same product again keeps existing
        // choices and only replaces loadArg.
        val refresh = load.id != id
        loadArg = load
        handle["${prefix}argOptionsId"] = load.id

        if (refresh) {
            setOptionBundle(Bundle())
            // Reversed so that, for traits A, B, C, the order starts as [C, B, A] and A counts as
            // the most recently changed.
            setIdOrderList(load.traits.asReversed().map { it.id })
            // Must run after loadArg is replaced, since it reads the new traits and variants; it
            // does not emit state itself.
            selectSingleVariant()
        }

        computeState()
    }

    fun onOptionSelected(traitId: Long, optionId: Long? = null) {
        putOption(traitId, SelectorBundleData(optionId))
        onOptionChanged(traitId)
    }

    fun onInputChange(traitId: Long, value: String) {
        val trait = loadArg.traits.firstOrNull { it.id == traitId } ?: return
        // Truncated to maxLength, e.g. maxLength 5 turns "abcdefg" into "abcde"; stored without an
        // option id.
        putOption(traitId, SelectorBundleData(input = value.take(trait.maxLength)))
        // Clears an error on this trait as soon as the user edits it.
        if (validation.traitId == traitId) {
            setValidation(SelectorValidation.Valid)
        }
        computeState()
    }

    fun onOptionChanged(traitId: Long, enableAutoFill: Boolean = false) {
        // Reorder
        handle["${prefix}argOptionsOrder"] = idOrderList.toMutableList().apply {
            // Moves the trait to the end, appending it if absent; e.g. [1, 2, 3] after changing 1
            // becomes [2, 3, 1].
            remove(traitId)
            add(traitId)
        }.toLongArray()

        if (enableAutoFill) {
            // Runs before computeState so filled options pass the same stock check.
            computeAutoFill(traitId)
        }

        if (validation.traitId == traitId) {
            setValidation(SelectorValidation.Valid)
        }
        computeState()
    }

    /**
     * Fills other stock-limited, non-independent list traits from the single in-stock variant
     * holding every chosen option id. Example: Red is chosen and only Red/M/Cotton has stock among
     * matching variants, so size M and material Cotton are put.
     */
    private fun computeAutoFill(traitId: Long) {
        // Find the currently selected options
        val selectedOptions = optionBundle.keySet()
            .mapNotNull { BundleCompat.getParcelable(optionBundle, it, SelectorBundleData::class.java)?.id }

        // Nothing to fill when no option id is chosen, there is at most one trait, or there are
        // already as many choices as traits.
        if (selectedOptions.isEmpty() || loadArg.traits.size <= 1 || selectedOptions.size >= loadArg.traits.size) {
            return
        }

        // Find the variants that contain all the selected options
        val variantOptions = loadArg.variants.map { variant ->
            variant to (variant.quantity - variant.soldQuantity).coerceAtLeast(0)
        }

        // Only variants with stock left (quantity minus soldQuantity, floored at 0) that contain
        // every chosen id count.
        val matchingVariants = variantOptions.filter { (variant, quantity) ->
            variant.options.map { it.optionId }.containsAll(selectedOptions) && quantity != 0
        }

        if (matchingVariants.size != 1) {
            // Auto fill only when exactly one variant matches.
            return
        }

        // There should be only one matching variant to fill the remaining traits
        val remainingVariant = loadArg.traits
            .filter { it.id != traitId && it.type == UiTraitType.LIST && !it.noQuantityLimit && !it.isIndependent }
        // Traits that already have a choice are rewritten with the variant's option; traits the
        // variant has no option for are left alone.
        remainingVariant.forEach { remaining ->
            val optionId = matchingVariants
                .firstNotNullOfOrNull { (variant, _) ->
                    variant.options.firstOrNull { it.traitId == remaining.id }?.optionId
                }
            if (optionId != null) {
                putOption(remaining.id, SelectorBundleData(optionId))
            }
        }
    }

    /**
     * Preselects the option of each trait that has only one option among the in-stock variants.
     */
    fun selectSingleVariant() {
        // A variant is in stock when quantity minus soldQuantity is positive; with none in stock
        // nothing is preselected.
        val validVariants = loadArg.variants.filter { (it.quantity - it.soldQuantity).coerceAtLeast(0) != 0 }
        if (validVariants.isEmpty()) return

        // Merge all options, filter dups by optionId
        val allOptions = validVariants.flatMap { it.options }.distinctBy {
            // Deduplicated so an option shared by several variants counts once.
            it.optionId
        }

        loadArg.traits.filter {
            it.type == UiTraitType.LIST && !it.noQuantityLimit && !it.isIndependent
        }.forEach { trait ->
            val count = allOptions.count {
                it.traitId == trait.id
            }

            // Example: in-stock Red/S and Red/M give colour one distinct option, so Red is chosen,
            // while size has two and stays empty.
            if (count == 1) {
                allOptions.firstOrNull {
                    it.traitId == trait.id
                }?.let {
                    putOption(trait.id, SelectorBundleData(it.optionId))
                }
            }
        }
    }

    /**
     * Validate selection.
     * @param report should flow emit current validation.
     */
    fun validate(report: Boolean): SelectorValidation {
        // Checks non-optional traits of the last emitted state in loadArg order and keeps only the
        // first failure.
        var error: SelectorValidation = SelectorValidation.Valid
        stateFlow.value.traits.filter { !it.trait.isOptional }.run loop@{
            forEach {
                when (it.trait.type) {
                    UiTraitType.LIST -> {
                        if (it.selectedId == null) {
                            error = SelectorValidation.Missing(it.trait.id)
                            // return@loop leaves the run block, ending the whole forEach.
                            return@loop
                        }

                        if (!it.trait.noQuantityLimit) {
                            // A missing selectedOption counts as 0 and reports SoldOut.
                            val quantity = it.selectedOption?.quantity ?: 0
                            if (quantity <= 0) {
                                error = SelectorValidation.SoldOut
                                return@loop
                            }
                            // Qualified because the local quantity shadows the property; e.g. 3
                            // requested with 2 left gives QuantityExceeded.
                            if (this@OptionSelectorV2.quantity > quantity) {
                                error = SelectorValidation.QuantityExceeded
                                return@loop
                            }
                        }
                    }

                    else -> {
                        val text = it.selectedText
                        if (text.isNullOrBlank()) {
                            error = SelectorValidation.Missing(it.trait.id)
                            return@loop
                        }
                        // Only EMAIL traits get a format check; other text traits just need a
                        // non-blank value.
                        if (it.trait.type == UiTraitType.EMAIL && !text.isEmailValid()) {
                            error = SelectorValidation.EmailInvalid(it.trait.id)
                            return@loop
                        }
                    }
                }
            }
        }

        // Reporting stores the result, which clears an earlier error when Valid and recomputes
        // state when it changed.
        if (report) {
            setValidation(error)
        }

        return error
    }

    /**
     * Builds the cart payload from the last emitted state: one entry per trait with its option id
     * and text, plus a label of chosen names, e.g. Red, L and "Gift" give "Red / L / Gift".
     */
    fun computeRequest(): DtoAddToCart {
        val trait2selection = mutableListOf<DtoSelectedOption>()
        val variants = mutableListOf<String>()
        stateFlow.value.traits.forEach {
            trait2selection.add(
                DtoSelectedOption(
                    it.trait.id,
                    it.selectedId,
                    it.selectedText,
                ),
            )
            // Lists use the chosen option's name, other traits the typed text; traits with neither
            // add nothing to the label.
            val name = when (it.trait.type) {
                UiTraitType.LIST -> {
                    it.options.firstOrNull { option ->
                        it.selectedId != null && option.option.id == it.selectedId
                    }?.option?.name
                }

                else -> it.selectedText
            }
            if (name != null) {
                variants.add(name)
            }
        }

        // Sends product id 0 when no id is stored.
        return DtoAddToCart(
            id ?: 0,
            trait2selection,
            quantity,
            variants.joinToString(" / "),
        )
    }

    /*
     * Compute flows sync
     */
    fun computeState() {
        // Chosen options of stock-limited, non-independent traits; these constrain how every other
        // trait's options are counted.
        val optionsSelected = hashMapOf<Long, UiVariantOption>()
        // Limit quantity
        loadArg.traits.filter { !it.noQuantityLimit && !it.isIndependent }.forEach {
            getSelection(it.id)?.run {
                optionsSelected[it.id] = UiVariantOption(it.id, id ?: 0)
            }
        }

        // Per trait, option id to a pair of stock compatible with the other choices and total
        // stock of variants holding that option.
        val optionsGroupMutable = mutableMapOf<Long, MutableMap<Long, Pair<Int, Int>>>()
        // Walks traits least recently changed first; ids absent from loadArg are dropped.
        val traits = idOrderList.mapNotNull { traitId -> loadArg.traits.firstOrNull { it.id == traitId } }
        traits.filter { !it.noQuantityLimit }.forEach { trait ->
            // Exclude current trait's await state
            val previous = optionsSelected.remove(trait.id)
            // The trait's own choice was taken out above so its options are counted against the
            // other traits only.
            optionsGroupMutable[trait.id] = hashMapOf()
            // Collect options' availability
            trait.options.forEach { option ->
                // Mock a selected option for calculation
                val current = UiVariantOption(trait.id, option.id)
                // The candidate is put as this trait's choice so the containment check below
                // requires it too.
                optionsSelected[trait.id] = current
                var availableCount = 0
                var availableAmount = 0
                loadArg.variants.forEach { variant ->
                    val invokeCurrent = variant.options.any { it.optionId == current.optionId }
                    variant.run {
                        // Stock of variants holding this option regardless of other choices;
                        // oversold variants add 0.
                        var quantityAddition = if (invokeCurrent && quantity - soldQuantity >= 0) {
                            quantity - soldQuantity
                        } else {
                            0
                        }
                        availableAmount += quantityAddition

                        // For an independent trait a variant holding the option always counts; any
                        // other variant must hold all chosen options including the candidate.
                        val shouldPlus = if (!trait.isIndependent || !invokeCurrent) {
                            options.containsAllOptions(optionsSelected.values)
                        } else {
                            true
                        }

                        quantityAddition = if (shouldPlus && quantity - soldQuantity >= 0) {
                            quantity - soldQuantity
                        } else {
                            0
                        }
                        availableCount += quantityAddition
                    }
                }
                // Save quantity
                optionsGroupMutable[trait.id]?.set(option.id, availableCount to availableAmount)
            }
            // Remove mocked current option
            optionsSelected.remove(trait.id)
            // Auto fix selected
            getSelection(trait.id)?.let { selection ->
                val quantity = optionsGroupMutable[trait.id]?.get(selection.id ?: 0)?.first ?: 0
                // A choice with no compatible stock is removed and not restored, so later traits
                // ignore it; the most recently changed trait, processed last, keeps its choice.
                // Example: Red then L chosen with Red/L sold out clears Red and keeps L. A null or
                // unlisted id reads 0 and is removed too.
                if (quantity <= 0) {
                    putOption(trait.id, null)
                } else {
                    // Only a kept choice is restored as a constraint; independent traits never had
                    // one.
                    previous?.let {
                        optionsSelected[trait.id] = it
                    }
                }
            }
        }

        // Find the available variant.
        var availableVariant: Long = -1
        // Null when any list trait lacks a selection; a variant id is looked up only when every
        // list trait has one, otherwise it stays -1.
        val range = loadArg.traits.filter { it.type == UiTraitType.LIST }.map { trait ->
            val selectOption = getSelection(trait.id) ?: return@map null
            UiVariantOption(trait.id, selectOption.id ?: 0)
        }
        // Needs a choice on every list trait; the first variant holding all chosen ids gives
        // productVariantId, otherwise -1. With no list traits the first variant matches.
        if (range.all { it != null }) {
            availableVariant = loadArg.variants.firstOrNull { variant ->
                val input = range.filterNotNull()
                variant.options.containsAllOptions(input)
            }?.productVariantId ?: -1
        }

        // The last trait in loadArg order is flagged by index; traits without quantity limits get
        // NO_QUANTITY_PAIR for every option.
        val traitUi = loadArg.traits.mapIndexed { index, trait ->
            val selectOption = getSelection(trait.id)
            val options = optionsGroupMutable[trait.id] ?: mapOf()

            SelectorUiTrait(
                trait,
                index == loadArg.traits.size - 1,
                trait.options.map { option ->
                    (options[option.id] ?: NO_QUANTITY_PAIR).run {
                        SelectorUiOption(option, first, second)
                    }
                },
                selectOption?.input,
                selectOption?.id,
                // EMAIL: invalid e-mail, MISSING: missing value, null: no error on this trait
                if (validation.traitId == trait.id) {
                    when (validation) {
                        is SelectorValidation.EmailInvalid -> SelectorUiTraitError.EMAIL
                        is SelectorValidation.Missing -> SelectorUiTraitError.MISSING
                        else -> null
                    }
                } else {
                    null
                },
            )
        }

        // Any option name longer than 12 characters makes the flag passed to SelectorState false.
        val stacked = loadArg.traits.any { it.options.any { option -> option.name.length > 12 } }
        _stateFlow.value = SelectorState(traitUi, availableVariant, !stacked, id)
    }

    companion object {
        /**
         * Unlimited count and amount for options that are never counted.
         */
        val NO_QUANTITY_PAIR = Int.MAX_VALUE to Int.MAX_VALUE

        /**
         * True when this list has an entry with the same optionId for each element of other,
         * ignoring trait ids; an empty other gives true.
         */
        fun List<UiVariantOption>.containsAllOptions(other: Collection<UiVariantOption>): Boolean {
            return other.all { option -> any { it.optionId == option.optionId } }
        }
    }
}
