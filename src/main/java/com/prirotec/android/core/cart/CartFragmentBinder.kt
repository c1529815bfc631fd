/*
 * Builds a FragmentCartBinding from an inflated cart view by looking up each child by ID. The
 * appbar, main recycler view and refresh layout are required and throw NullPointerException naming
 * the missing resource. The divider and side-pane recycler view are passed on as null when absent.
 */
package com.prirotec.android.core.cart

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.prirotec.android.R
import com.prirotec.android.core.databinding.FragmentCartBinding
import com.prirotec.android.core.databinding.ToolbarActionbarBinding
import com.prirotec.android.ui.views.JaneSwipeRefreshLayout
import com.prirotec.android.ui.views.NestedCoordinatorLayout

class CartFragmentBinder : (View) -> FragmentCartBinding {
    override fun invoke(view: View): FragmentCartBinding {
        val id = R.id.appbar
        val appbar =
            ViewBindings.findChildViewById<View>(view, id) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.getResources().getResourceName(id)
                }",
            )
        // Wraps the appbar in its own toolbar binding, which becomes the first argument of the
        // cart binding.
        val binding = ToolbarActionbarBinding.bind(appbar)
        // The root view has to be a NestedCoordinatorLayout
        view as NestedCoordinatorLayout
        val cartDivider = ViewBindings.findChildViewById<View>(view, R.id.cartDivider)
        val cartRecyclerView =
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.cartRecyclerView) ?: throw NullPointerException(
                "Missing required view with ID: ${view.getResources().getResourceName(R.id.cartRecyclerView)}",
            )
        // May be null; handleCartEvent reaches it only through a safe call on large screens.
        val cartRecyclerViewSidePane = ViewBindings.findChildViewById<RecyclerView>(view, R.id.cartRecyclerViewSidePane)
        val cartRefreshLayout =
            ViewBindings.findChildViewById<JaneSwipeRefreshLayout>(view, R.id.cartRefreshLayout) ?: throw NullPointerException(
                "Missing required view with ID: ${view.getResources().getResourceName(R.id.cartRefreshLayout)}",
            )
        return FragmentCartBinding(binding, cartDivider, cartRecyclerView, cartRecyclerViewSidePane, cartRefreshLayout)
    }
}
