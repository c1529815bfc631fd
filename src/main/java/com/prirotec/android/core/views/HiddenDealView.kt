/*
 * Placeholder row for a hidden deal, with a gray theme background and an undo button. Callers set
 * deal and undoListener. Pressing undo passes this view and the current deal to the listener, and
 * does nothing while either one is null.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.databinding.LayoutHiddenDealItemBinding
import com.prirotec.android.kotlinx.getThemeColor

class HiddenDealView : ConstraintLayout {

    var undoListener: ((view: HiddenDealView, deal: Deal) -> Unit)? = null

    val binding: LayoutHiddenDealItemBinding

    var deal: Deal? = null

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_hidden_deal_item, this)
        binding = LayoutHiddenDealItemBinding.bind(this)

        background =
            ColorDrawable(getContext().getThemeColor(R.attr.colorGray1, 0))

        binding.hiddenDealUndoBtn.setOnClickListener {
            // Copying the mutable property into a local keeps the non-null smart cast valid
            // through the check and the call.
            val currentDeal = deal
            if (currentDeal != null) {
                undoListener?.invoke(this, currentDeal)
            }
        }
    }
}
