/*
 * Expands or collapses the app bar to follow focus, and only when the device is not in touch mode,
 * such as during keyboard or D-pad use. A focus change expands it while focus is inside the app
 * bar. A scroll expands it when the focused list item is in the first row and collapses it
 * otherwise. Both paths go through setExpanded, which animates only when the state really changes.
 */
package com.prirotec.android.core.utils.ui

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import java.util.concurrent.atomic.AtomicBoolean

internal class CollapsingAccessibilityListener(
    private val appbar: AppBarLayout
) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Starts as true because the app bar is assumed to start expanded. compareAndSet in
     * setExpanded then ignores repeated requests for the same state.
     */
    private val isExpanded: AtomicBoolean = AtomicBoolean(true)

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (appbar.isInTouchMode) return
        setExpanded(appbar.focusedChild != null)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (recyclerView.isInTouchMode) return
        val focusedView = recyclerView.focusedChild ?: return
        val focusedItem = recyclerView.getChildViewHolder(focusedView)
        val layoutManager = recyclerView.layoutManager
        // In a grid, the first row is span group 0, so with three spans of size one, positions 0
        // to 2 count as the first row. Other layout managers check position 0 only.
        val firstRow = (layoutManager as? GridLayoutManager)?.let { grid ->
            grid.spanSizeLookup.getSpanGroupIndex(
                focusedItem.bindingAdapterPosition,
                grid.spanCount
            ) == 0
        } ?: (focusedItem.bindingAdapterPosition == 0)
        setExpanded(firstRow)
    }

    private fun setExpanded(expanded: Boolean) {
        val appbar = appbar
        val isExpanded = isExpanded
        if (expanded) {
            if (isExpanded.compareAndSet(false, true)) {
                appbar.setExpanded(true, true)
            }
        } else {
            if (isExpanded.compareAndSet(true, false)) {
                appbar.setExpanded(false, true)
            }
        }
    }
}
