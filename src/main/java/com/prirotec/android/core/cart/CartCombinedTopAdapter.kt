/*
 * Shows the address and payment picker as the cart's top row, and keeps the picker's expanded
 * state across view recycling and saved-state restore. The state is held as one shared Parcelable.
 * It is written when a holder is recycled or when the registry saves, and it is applied to the
 * picker on every bind. The init block registers this adapter as a provider under a fixed key and
 * reads the restored value once, in onCreate. The picker's callbacks forward user actions to the
 * fragment's view model and navigation handler.
 */
package com.prirotec.android.core.cart

import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistry
import com.prirotec.android.R
import com.prirotec.android.core.views.AddressPaymentPickerView

@Suppress("LeakingThis")
class CartCombinedTopAdapter(private val cartFragment: CartFragment) :
    ListAdapter<CheckoutState, CartCombinedTopAdapter.ViewHolder>(DIFF_CALLBACK),
    SavedStateRegistry.SavedStateProvider {

    companion object {
        private const val CART_COMBINED_TOP_ADAPTER_KEY = "keyCombinedTopAdapter"
        private const val KEY_EXPANDED = "keyExpandedStates"

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CheckoutState>() {
            // Any two states count as the same item, so a new CheckoutState replaces the old row
            // in place, and only the contents check decides whether it rebinds.
            override fun areItemsTheSame(old: CheckoutState, new: CheckoutState) =
                true

            override fun areContentsTheSame(old: CheckoutState, new: CheckoutState) =
                AddressPaymentPickerView.areContentsTheSame(old, new)
        }
    }

    /**
     * One value shared by all positions, so the last picker saved wins; while it is null, the
     * restore at bind is skipped.
     */
    private var expandedStates: Parcelable? = null
    private var recyclerView: RecyclerView? = null

    init {
        // observe the lifecycle to retrieve the saved state on creation
        // and then unregister the observer
        val lifecycleObserver = object : DefaultLifecycleObserver {

            override fun onCreate(owner: LifecycleOwner) {
                // Removing the observer first makes this a one-shot read;
                // consumeRestoredStateForKey also drops the entry, so a second read would get
                // null.
                cartFragment.lifecycle.removeObserver(this)

                val savedState = cartFragment.savedStateRegistry
                    .consumeRestoredStateForKey(CART_COMBINED_TOP_ADAPTER_KEY)
                    ?: Bundle.EMPTY

                expandedStates =
                    BundleCompat.getParcelable(savedState, KEY_EXPANDED, Parcelable::class.java)
            }

            override fun onStart(owner: LifecycleOwner) = Unit
            override fun onResume(owner: LifecycleOwner) = Unit
            override fun onPause(owner: LifecycleOwner) = Unit
            override fun onStop(owner: LifecycleOwner) = Unit
            override fun onDestroy(owner: LifecycleOwner) = Unit
        }
        cartFragment.lifecycle.addObserver(lifecycleObserver)
        // register the provider to keep the state
        cartFragment.savedStateRegistry
            .registerSavedStateProvider(CART_COMBINED_TOP_ADAPTER_KEY, this)
    }

    /**
     * The one layout id is the only view type, so every row is a picker.
     */
    override fun getItemViewType(position: Int) = R.layout.layout_cart_address_payment_picker

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Kept so that bind can check which list this is and saveState can walk the visible
        // children.
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val state = getItem(position)

        val expandedStates = this.expandedStates
        val picker = holder.picker
        // A freshly bound holder starts with whatever expansion was last saved from any holder.
        if (expandedStates != null) picker.onRestoreInstanceState(expandedStates)
        picker.binding.apply {
            val displayDivider =
                holder.absoluteAdapterPosition == 0 && recyclerView?.id != R.id.cartRecyclerViewSidePane
            topOptionsTopDivider.isVisible = displayDivider
        }

        holder.picker.checkoutState = state
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // keep the expanded states to restore them later
        expandedStates = holder.picker.onSaveInstanceState()
    }

    override fun saveState(): Bundle = Bundle().also {
        // before saving the state make sure that we store the
        // expanded items if they are still visible in the recycler view
        recyclerView?.children?.mapNotNull {
            recyclerView?.getChildViewHolder(it) as? ViewHolder
        }
            ?.forEach { holder ->
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    // With several attached holders, the last one iterated wins.
                    expandedStates = holder.picker.onSaveInstanceState()
                }
            }

        it.putParcelable(KEY_EXPANDED, expandedStates)
    }

    /**
     * Inner class, so the callbacks can reach cartFragment.
     */
    inner class ViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(AddressPaymentPickerView(parent.context, null)) {

        /**
         * The view is built in code with no attributes, so its layout params and the spacing6 top
         * margin are set here.
         */
        val picker = (itemView as AddressPaymentPickerView).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.topMargin = parent.resources.getDimensionPixelSize(R.dimen.spacing6)
            }

            onAddressPick = {
                cartFragment.cartViewModel.processEvent(CartEvent.AddressPicker())
            }

            onAddressChanged = {
                cartFragment.cartViewModel.apply {
                    // Address and payment changes both store a pending value first, then call
                    // setPendingSelection.
                    pendingAddress = it
                    setPendingSelection()
                }
            }

            onPaymentPick = {
                cartFragment.cartViewModel.processEvent(CartEvent.PaymentPicker(type = it))
            }

            onPaymentChanged = {
                cartFragment.cartViewModel.apply {
                    pendingPayment = it
                    setPendingSelection()
                }
            }

            showAddEditAddress = {
                cartFragment.navigationHandler.goToAddOrEditAddress(it)
            }
        }
    }
}
