/*
 * Sets up the rebook sheet once the fragment's view exists. It registers fragment-result listeners
 * for the login flow and the option picker, adds a lifecycle observer, and starts two collectors
 * on the view model. Each registration is tied to the view's lifecycle owner, so it belongs to
 * that view instance.
 */
package com.prirotec.android.core.deals.detail

import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.kotlinx.addRepeatingJob
import kotlinx.coroutines.flow.collectLatest

class RebookFragmentViewCreatedHandler(private val receiver: RebookBottomSheetHelper) :
  (LifecycleOwner) -> Unit {
  override fun invoke(viewLifecycleOwner: LifecycleOwner) {
    with(receiver.fragment) {
      // The request keys must match the keys the results are sent under; "rebookOptionRequestKey"
      // is the resultKey that RebookOptionClickListener passes to the picker.
      parentFragmentManager.setFragmentResultListener(
        "rebookLoginFlowRequestKey",
        viewLifecycleOwner,
        receiver.loginResultListener
      )

      viewLifecycleOwner.lifecycle.addObserver(receiver.viewLifecycleListener)

      parentFragmentManager.setFragmentResultListener(
        "rebookOptionRequestKey",
        viewLifecycleOwner,
        RebookOptionResultListener(receiver)
      )

      viewLifecycleOwner.addRepeatingJob {
        // collect handles every error in order, and each one closes the sheet with its message.
        receiver.rebooksViewModel.errorFlow.collect { message ->
          receiver.closeWithError(rootView = viewBinding.root, message)
        }
      }

      viewLifecycleOwner.addRepeatingJob {
        // collectLatest cancels an update still in progress when a newer rebook arrives, so only
        // the latest value finishes rendering.
        receiver.rebooksViewModel.rebookFlow.collectLatest {
          receiver.updateRebookProduct(it)
        }
      }
    }
  }
}
