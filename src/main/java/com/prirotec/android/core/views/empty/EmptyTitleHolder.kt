/*
 * Holder for an empty-state section title; its row is marked as an accessibility heading so screen
 * readers can jump to it.
 */
package com.prirotec.android.core.views.empty

import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.kotlinx.inflate

class EmptyTitleHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_empty_title)) {
    init {
        ViewCompat.setAccessibilityHeading(itemView, true)
    }
}
