/*
 * Selects a tab once the watched view is first laid out, taking the tab index from a Ref.IntRef
 * that the caller can still change.
 */
package com.prirotec.android.core.deals.homescreen

import android.view.View

import com.google.android.material.tabs.TabLayout

import kotlin.jvm.internal.Ref

class DealListSubCategoryLayoutListener(private val tabLayout: TabLayout, private val position: Ref.IntRef) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // One-shot: select the stored tab after the first layout pass
        v?.removeOnLayoutChangeListener(this)
        // The index is read at layout time, so writes to the ref made after registration still
        // count; an out-of-range index selects nothing.
        tabLayout.getTabAt(position.element)?.select()
    }
}
