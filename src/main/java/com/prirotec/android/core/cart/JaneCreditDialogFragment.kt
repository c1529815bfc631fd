/*
 * A dialog where the user enters an amount of credit to apply to an order. onCreate copies the
 * order total, balance and current value out of the arguments into fields, so it must run before
 * onViewCreated shows them and pre-fills the amount field. The apply button and any editor action
 * both run the same validation. A valid amount is capped at the order total and sent back as a
 * fragment result under CREDIT_REQUEST_KEY, and then the dialog closes itself.
 */
package com.prirotec.android.core.cart

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.prirotec.android.R
import com.prirotec.android.core.databinding.FragmentJaneCreditAmountBinding
import com.prirotec.android.core.utils.MoneyTextWatcher
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getCompoundVectorAttr
import com.prirotec.android.kotlinx.getPriceNbString
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.viewBinding
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Double
import timber.log.Timber
import java.math.BigDecimal
import kotlin.math.min

class JaneCreditDialogFragment : DialogFragment(R.layout.fragment_jane_credit_amount) {

    private var balance = 0.0
    /**
     * When no arguments are given this stays at Double.MAX_VALUE, so the min() cap in
     * onJaneCreditAddedClicked leaves the entered amount unchanged.
     */
    private var orderTotal = Double.MAX_VALUE
    private var currentValue = 0.0
    internal val binding by viewBinding(FragmentJaneCreditAmountBinding::bind)
    /**
     * The warning icon is built once, on the first error, and is null when the fragment has no
     * context.
     */
    private val errorDrawable by lazyFast {
        context?.run {
            getCompoundVectorAttr(
                drawableRes = R.drawable.ic_warning,
                colorAttr = R.attr.colorError,
                size = context?.dp2Px(20) ?: 0
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)

        // When arguments is null, all three fields keep their initial values.
        arguments?.let {
            with(BundleOptions) {
                orderTotal = it.orderTotal
                balance = it.balance
                currentValue = it.currentValue
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            ViewCompat.setAccessibilityHeading(creditTitleTv, true)
            creditDialogOrderTotal.text = orderTotal.getPriceString()
            creditDialogBalance.text = balance.getPriceString()
            creditDialogAmountEt.apply {
                setText(getPriceNbString(currentValue))
                addTextChangedListener(MoneyTextWatcher(binding.creditDialogAmountEt))
                // Any editor action, such as the keyboard's done key, submits the amount just as
                // the apply button does, and returning true consumes the event.
                setOnEditorActionListener { _, _, _ ->
                    onJaneCreditAddedClicked()
                    true
                }
            }
            creditDialogCloseBtn.setOnClickListener { dismiss() }
            creditDialogApplyBtn.setOnClickListener { onJaneCreditAddedClicked() }

            creditDialogAmountEt.requestFocus()
        }
        // Together with requestFocus above, this opens the soft keyboard as soon as the dialog
        // appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun onJaneCreditAddedClicked() {
        val sum = binding.creditDialogAmountEt.text.toString()

        if (sum.isEmpty()) {
            binding.creditDialogAmountEt.setError(getString(R.string.jane_credit_sum_empty), errorDrawable)
            return
        }
        // An unparsable amount falls through and is reported as 0.0
        var result = 0.0
        try {
            // Commas are stripped before parsing, so "1,250.50" becomes 1250.50.
            result = BigDecimal(sum.filter { it != ',' }).toDouble().let {
                // An amount above the balance shows an error and returns without sending a result,
                // so the dialog stays open; with a balance of 20, an entry of 25 is rejected here.
                if (it > balance) {
                    binding.creditDialogAmountEt.setError(
                        getString(R.string.jane_credit_sum_balance_error),
                        errorDrawable
                    )
                    return
                }

                // With a balance of 50 and an order total of 30, an entry of 40 passes the balance
                // check and is capped to 30.
                min(it, orderTotal)
            }
        } catch (e: Exception) {
            Timber.e(e, "onJaneCreditAddedClicked")
        }
        // The listener for CREDIT_REQUEST_KEY reads the amount as a Double under CREDIT_RESULT.
        setFragmentResult(
            CREDIT_REQUEST_KEY,
            bundleOf(
                CREDIT_RESULT to result
            )
        )
        // This variant does not throw if the host's state has already been saved.
        dismissAllowingStateLoss()
    }

    /**
     * These extension properties read and write the dialog's arguments, and a missing key reads as
     * 0.0.
     */
    object BundleOptions {
        var Bundle.orderTotal by BundleExtra.Double(defaultValue = 0.0)
        var Bundle.balance by BundleExtra.Double(defaultValue = 0.0)
        var Bundle.currentValue by BundleExtra.Double(defaultValue = 0.0)
    }

    companion object {
        const val CREDIT_REQUEST_KEY = "creditRequestKey"
        const val CREDIT_RESULT = "creditResult"
    }
}
