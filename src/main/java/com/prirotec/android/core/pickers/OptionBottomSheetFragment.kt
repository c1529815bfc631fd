/*
 * Shows a bottom sheet picker in one of two modes, chosen from its arguments: a list of options
 * for an OptionsPickRequest or a list of quantities for a QuantityPickRequest, with the options
 * request checked first. A tap sends the choice to the caller through setFragmentResult under the
 * request's resultKey, then dismisses the sheet. In options mode, cancelCallback decides whether
 * closing without a pick sends resultOk false; a pick clears it first. In quantity mode, a
 * non-numeric row hands the same request to CustomQuantityDialogFragment. newInstance writes both
 * requests into the arguments through BundleOptions, and the getters read them back.
 */
package com.prirotec.android.core.pickers

import com.prirotec.android.ui.ext.applyBottomInset
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.setFragmentResult
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.DealOptionClickEvent
import com.prirotec.android.core.databinding.FragmentOptionBottomSheetBinding
import com.prirotec.android.core.fragments.BaseBottomSheetFragment
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.decorators.BaseDividerDecoration
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import org.koin.android.ext.android.inject

class OptionBottomSheetFragment : BaseBottomSheetFragment(R.layout.fragment_option_bottom_sheet) {

    private val binding: FragmentOptionBottomSheetBinding by viewBinding(FragmentOptionBottomSheetBinding::bind)

    private val tracker: AnalyticsClient by inject()

    /**
     * Reread from the arguments on every access; requireArguments throws if the fragment was built
     * without arguments, so create it through newInstance.
     */
    val optionsRequest: OptionsPickRequest?
        get() = with(BundleOptions) { requireArguments().optionsRequest }

    val quantityRequest: QuantityPickRequest?
        get() = with(BundleOptions) { requireArguments().quantityRequest }

    /**
     * Seeded from the options request in onViewCreated; while true, any dismissal sends a cancel
     * result. Quantity mode leaves it false unless a caller sets it.
     */
    var cancelCallback = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // takeIf yields null when cancelCallback is false, so nothing is sent after a pick or when
        // the request did not ask for it.
        val optionsRequest = optionsRequest.takeIf { cancelCallback }
        optionsRequest?.let {
            setFragmentResult(it.resultKey, bundleOf("resultOk" to false))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.optionPickerRecyclerView.applyBottomInset()
        when {
            optionsRequest != null -> {
                binding.optionPickerRecyclerView.adapter = OptionsAdapter().apply {
                    options = optionsRequest!!.list
                    inventory = optionsRequest!!.inventory
                    selectedPos = optionsRequest!!.selectedPos
                    notifyDataSetChanged()
                    // pos indexes both the adapter list and trait.options; getOrNull gives null
                    // when there is no trait or pos is out of range, which skips analytics and
                    // sends a null option with trait id -1.
                    optionClick = { pos ->
                        optionsRequest?.let { request ->
                            val trait = request.trait
                            val option = trait
                                ?.options
                                ?.getOrNull(pos)

                            // The event is logged only when dealId is not -1 and an option was
                            // found.
                            if (request.dealId != -1L && option != null) {
                                tracker.onEvent(DealOptionClickEvent(request.dealId, option.optionId))
                            }
                            setFragmentResult(
                                request.resultKey,
                                bundleOf(
                                    "returnSelectedPosition" to pos,
                                    "returnTraitId" to (trait?.traitId ?: -1L),
                                    "returnDealOption" to option,
                                    "resultOk" to true
                                )
                            )
                            // Cleared before dismissing, so onDismiss does not follow the resultOk
                            // true bundle with a resultOk false one under the same key.
                            cancelCallback = false
                            dismissAllowingStateLoss()
                        }
                    }
                }
                binding.optionPickerTitle.text = optionsRequest!!.title
                cancelCallback = optionsRequest!!.cancelCallback
            }
            quantityRequest != null -> {
                binding.optionPickerTitle.text = quantityRequest!!.title ?: getString(R.string.select_quantity)
                // Rows are an optional remove label, then 1 up to min(9, max), then a custom label
                // when max exceeds 9. With a remove label and max 12 that gives remove, 1 to 9 and
                // custom, 11 rows. A max of 0 or less gives an empty range, leaving at most the
                // remove row.
                val dialogText = mutableListOf<String>().apply {
                    if (quantityRequest!!.removeResId != 0) {
                        add(getString(quantityRequest!!.removeResId))
                    }
                    val max = quantityRequest!!.maxQuantity
                    for (i in 1..minOf(9, max)) {
                        add(i.toString())
                    }
                    if (max > 9) {
                        add(getString(R.string.custom))
                    }
                }
                val curQuantity = quantityRequest!!.quantity

                binding.optionPickerRecyclerView.adapter = QuantityAdapter().apply {
                    quantity = dialogText
                    // Selection is matched as a string, so a current quantity above 9 or of 0
                    // marks no numeric row.
                    selectedItem = curQuantity.toString()
                    notifyDataSetChanged()
                    clickListener = { position, value ->
                        quantityRequest?.let { request ->
                            when {
                                // Row 0 is the remove row only when a remove label was added; it
                                // reports quantity 0.
                                position == 0 && request.removeResId != 0 -> {
                                    setResult(0)
                                }
                                // Only the number rows pass this check; toIntOrNull still guards
                                // against values too large for Int.
                                TextUtils.isDigitsOnly(value) -> {
                                    value.toIntOrNull()?.let { setResult(it) }
                                }
                                else -> {
                                    // Any other label, in practice the custom row, opens the
                                    // custom-quantity dialog with the same request in its
                                    // arguments.
                                    CustomQuantityDialogFragment().apply {
                                        arguments = Bundle().also { bundle ->
                                            with(CustomQuantityDialogFragment.BundleOptions) {
                                                bundle.request = request
                                            }
                                        }
                                    }.showAndReplace(parentFragmentManager, "isShowingCustomQuantity")
                                }
                            }
                            // Runs in every branch, including the custom one; quantity mode sends
                            // no result on dismissal.
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
        binding.optionPickerTitle.apply {
            ViewCompat.setAccessibilityHeading(this, true)
        }
        binding.optionBottomSheetContainer.apply {
            // Reads the title set in the when above, so this must run after it; with neither
            // request the title stays as inflated.
            ViewCompat.setAccessibilityPaneTitle(this, binding.optionPickerTitle.text)
        }
        binding.optionPickerRecyclerView.apply {
            // Focus is moved only outside touch mode, for key or D-pad users. If the list is not
            // laid out yet, the listener waits for the next layout and removes itself so it runs
            // once.
            if (!isInTouchMode) {
                if (isLaidOut && !isLayoutRequested) {
                    binding.optionPickerRecyclerView.requestFocus()
                } else {
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            v?.removeOnLayoutChangeListener(this)
                            binding.optionPickerRecyclerView.requestFocus()
                        }
                    })
                }
            }
        }
        binding.optionPickerRecyclerView.addItemDecoration(
            BaseDividerDecoration(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.options_sheet_divider
                )
            )
        )
    }

    /**
     * Only called from quantity mode, where quantityRequest is non-null; 0 means remove, any other
     * value is the chosen quantity.
     */
    private fun setResult(num: Int) {
        setFragmentResult(
            quantityRequest!!.resultKey,
            bundleOf("quantityResultKey" to num)
        )
    }

    /**
     * Extension properties kept in an object so they are used only inside with(BundleOptions), as
     * the getters and newInstance do.
     */
    object BundleOptions {
        var Bundle.optionsRequest by BundleExtra.Parcelable<OptionsPickRequest>()

        var Bundle.quantityRequest by BundleExtra.Parcelable<QuantityPickRequest>()
    }

    companion object {
        /**
         * Both requests default to null; with neither set, no adapter is attached. If both are
         * passed, options mode wins.
         */
        fun newInstance(optionsRequest: OptionsPickRequest? = null, quantityRequest: QuantityPickRequest? = null) =
            OptionBottomSheetFragment().apply {
                arguments = Bundle().also { bundle ->
                    with(BundleOptions) {
                        bundle.optionsRequest = optionsRequest
                        bundle.quantityRequest = quantityRequest
                    }
                }
            }
    }
}
