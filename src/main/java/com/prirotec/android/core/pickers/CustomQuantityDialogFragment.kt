/*
 * Dialog for typing a custom quantity and returning it through the fragment result API. The
 * QuantityPickRequest in the arguments supplies the result key, the maximum, and removeResId,
 * which decides whether zero is allowed. Cancel dismisses with no result; the select button and
 * the keyboard action run submitCustomQuantity, which shows an inline error or sends the value and
 * dismisses.
 */
package com.prirotec.android.core.pickers

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutQuantityCustomBinding
import com.prirotec.android.core.fragments.FragmentScreenInfoProvider
import com.prirotec.android.kotlinx.setOnEditorActionListener
import com.prirotec.android.kotlinx.showKeyBoard
import com.prirotec.android.kotlinx.viewBinding
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable

class CustomQuantityDialogFragment : DialogFragment(R.layout.layout_quantity_custom), FragmentScreenInfoProvider {

    val binding by viewBinding(LayoutQuantityCustomBinding::bind)

    /**
     * Read from the arguments on every access; throws unless the request was stored via
     * BundleOptions.
     */
    val request: QuantityPickRequest
        get() = with(BundleOptions) { requireArguments().request!! }

    override val screenRecordMask: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setAccessibilityPaneTitle(binding.quantityDialogContainer, getString(R.string.custom_quantity))
        binding.quantityCancelButton.setOnClickListener { dismissAllowingStateLoss() }
        binding.quantitySelectButton.setOnClickListener { submitCustomQuantity() }
        binding.quantityEditText.run {
            setOnEditorActionListener(this@CustomQuantityDialogFragment::submitCustomQuantity)
            // Deferred with post rather than run during onViewCreated.
            post { showKeyBoard() }
        }
    }

    fun submitCustomQuantity() {
        val inputQuantity = binding.quantityEditText.text.toString().toIntOrNull()
        // Zero passes only with a nonzero removeResId; for example, 0 with removeResId 0 shows
        // this error.
        if (inputQuantity == null || inputQuantity == 0 && request.removeResId == 0) {
            binding.quantityInputLayout.run {
                error = getString(R.string.quantity_enter_quantity)
                editText?.showKeyBoard()
            }
            return
        }
        // With maxQuantity 10, input 11 shows the error quoting 10.
        if (inputQuantity > request.maxQuantity) {
            binding.quantityInputLayout.run {
                error = getString(R.string.quantity_enter_lower_quantity, request.maxQuantity)
                editText?.showKeyBoard()
            }
            return
        }
        // Sent as an Int under quantityResultKey.
        setFragmentResult(request.resultKey, bundleOf("quantityResultKey" to inputQuantity))
        dismissAllowingStateLoss()
    }

    object BundleOptions {
        /**
         * Stores the request as a Parcelable in the arguments Bundle.
         */
        var Bundle.request by BundleExtra.Parcelable<QuantityPickRequest>()
    }

    companion object
}
