/*
 * Helpers for sharing one view pool across RecyclerViews and reaching the RecyclerView that a
 * ViewPager2 holds as its first child.
 */
package com.prirotec.android.ui.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun RecyclerView.enablePool(pool: RecyclerView.RecycledViewPool) {
    setRecycledViewPool(pool)
    (layoutManager as? LinearLayoutManager)?.apply {
        // Returns children to the shared pool when the list detaches from its window.
        recycleChildrenOnDetach = true
    }
}

val ViewPager2.recyclerView
    get() = getChildAt(0) as? RecyclerView

fun RecyclerView.setPooledAdapter(adapter: RecyclerView.Adapter<*>?) {
    swapAdapter(adapter, true)
}
