/*
 * Holder for the empty-state header whose extra button calls whatever handleTopExtra callback was
 * last set; recycle resets it to a no-op so a reused holder does not run a stale action.
 */
package com.prirotec.android.core.views.empty

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutEmptyHeaderBinding
import com.prirotec.android.kotlinx.inflate

class TopEmptyHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_empty_header)) {
    val binding = LayoutEmptyHeaderBinding.bind(itemView)
    var handleTopExtra: () -> Unit = {}
    
    init {
        binding.topExtraBtn.setOnClickListener {
            handleTopExtra()
        }
    }
    
    fun recycle() {
        handleTopExtra = {}
    }
}
