package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.prirotec.android.R
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.core.views.OptionSelectionView

class DealTraitHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_option_selection_view) {

    val optionView: OptionSelectionView = itemView as OptionSelectionView

    /**
     * Margins are applied once at creation, so every trait row shares the same side and bottom
     * spacing.
     */
    init {
        (itemView.layoutParams as ViewGroup.MarginLayoutParams).let {
            val resources = itemView.context.resources
            val margin = resources.getDimensionPixelOffset(R.dimen.spacing)
            it.bottomMargin = resources.getDimensionPixelOffset(R.dimen.spacing2)
            it.leftMargin = margin
            it.rightMargin = margin
            itemView.layoutParams = it
        }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val traitItem = item as DetailsListItem.Trait

        optionView.trait = traitItem.trait
        optionView.setOnClickListener {
            adapter.traitClick(traitItem.trait, optionView.option)
        }

        // if this option has been selected
        // it should have data stored in the adapter
        val traitId = traitItem.trait.traitId
        // A null result leaves the view with no selection, so a recycled view does not keep a
        // previous trait's choice.
        optionView.selectedOption = adapter.getSelectedTrait(traitId)

        // the last trait with a focusable field finishes input, the others move on to the next field
        optionView.editText?.imeOptions =
            if (traitItem.isLast && optionView.editText?.isFocusable == true) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
    }

    override fun recycle(adapter: DealDetailsAdapter) {
        // if this option has been selected, store its selection data for scroll
        optionView.selectedOption?.let {
            adapter.updateTrait(it)
        }
        // Dropping the listener stops a recycled view from firing a click for the trait it was
        // last bound to.
        optionView.setOnClickListener(null)
    }
}
