/*
 * Shows a CVV entry form as a RecyclerView item on the cart screen and keeps the typed code and
 * error text in adapter fields, so they survive rebinding and state saving. The constructor
 * registers the adapter as the fragment's saved-state provider and adds a one-shot lifecycle
 * observer that reads the restored bundle in onCreate. Binding pushes the stored code and error
 * into the views and attaches the holder's text watcher, which writes typing back into the fields.
 * Recycling detaches the watcher so a reused holder does not collect listeners.
 */
package com.prirotec.android.core.cart

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistry
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutCvvVerificationBinding
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.utils.helpers.BaseSingleItemAdapter
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.lazyFast
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CvvAdapter(
    private val cartFragment: CartFragment
) : BaseSingleItemAdapter<Any, RecyclerView.ViewHolder>(), SavedStateRegistry.SavedStateProvider, KoinComponent {

    /**
     * Latest field text, updated on every change; null until restored or typed.
     */
    internal var cvvCode: String? = null
    /**
     * Null shows the card icon with no error; any non-null value is shown as the error, and a
     * non-empty one also moves accessibility focus.
     */
    internal var error: String? = null

    private val screenTrackingSdk: ScreenTrackingSdk by inject()

    override fun getItemViewType(position: Int) = R.layout.layout_cvv_verification

    init {
        cartFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Removing the observer first makes the restore run once; with nothing saved,
                // Bundle.EMPTY leaves both fields null.
                cartFragment.lifecycle.removeObserver(this)
                (cartFragment.savedStateRegistry
                    .consumeRestoredStateForKey(KEY_SECURITY) ?: Bundle.EMPTY)
                    .let { bundle ->
                        cvvCode = bundle.getString(KEY_CVV_CODE)
                        error = bundle.getString(KEY_CVV_ERROR)
                    }
            }
        })
        // The registry calls saveState under this key whenever the fragment saves its state.
        cartFragment.savedStateRegistry.registerSavedStateProvider(KEY_SECURITY, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).binding.run {
            // On a fresh bind the watcher is attached only afterwards, so restoring the code does
            // not pass through it.
            securityCodeEt.setText(cvvCode)
            error?.let {
                if (it.isNotEmpty()) {
                    // Move accessibility focus to the form so the error gets announced
                    root.post {
                        root.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                        root.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
                    }
                }
                securityCodeInputLayout.error = it
            } ?: run {
                // The card icon sits in the end slot only while there is no error.
                securityCodeInputLayout.error = null
                securityCodeEt.setCompoundDrawables(null, null, holder.cvvCardDrawable, null)
            }
            securityCodeEt.addTextChangedListener(holder.textChangeWatcher)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as ViewHolder).run {
            // Bind adds the watcher again, so removing it here keeps one listener per field.
            binding.securityCodeEt.removeTextChangedListener(textChangeWatcher)
        }
    }

    override fun saveState() = Bundle().apply {
        putString(KEY_CVV_CODE, cvvCode)
        putString(KEY_CVV_ERROR, error)
    }

    /**
     * The inflated view is masked for screen tracking before the holder uses it, since it holds
     * the CVV.
     */
    inner class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_cvv_verification).also { view -> screenTrackingSdk.maskOrUnMaskView(view, masked = true)}) {
        val binding = LayoutCvvVerificationBinding.bind(itemView)

        val cvvCardDrawable by lazyFast {
            // Bounds are set because setCompoundDrawables draws with the drawable's own bounds,
            // which would otherwise be empty.
            AppCompatResources.getDrawable(parent.context, R.drawable.ic_cvv_card)!!.apply {
                setBounds(
                    0,
                    0,
                    parent.context.resources.getDimensionPixelSize(R.dimen.cardIconWidth),
                    parent.context.resources.getDimensionPixelSize(R.dimen.cardIconHeight)
                )
            }
        }

        val textChangeWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every change is stored, including an empty one; typing "1" after an error clears
                // it and shows the icon, while clearing the text later leaves the error null.
                cvvCode = s.toString()
                if (!s.isNullOrEmpty()) {
                    error = null
                    binding.securityCodeInputLayout.error = null
                    binding.securityCodeEt.setCompoundDrawables(null, null, cvvCardDrawable, null)
                }
            }
        }
    }

    private companion object {
        /**
         * Names the bundle in the registry; the other two keys live inside that bundle.
         */
        const val KEY_SECURITY = "keyCvvForm"
        const val KEY_CVV_CODE = "keyCvvCode"
        const val KEY_CVV_ERROR = "keyCvvError"
    }
}
