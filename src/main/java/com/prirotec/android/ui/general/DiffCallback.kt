package com.prirotec.android.ui.general

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Item callback for list adapters: items and their contents compare by equality unless overridden. */
open class DiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    /**
     * An edited item counts as a different item, so the list removes and inserts it rather than
     * updating in place, unless a subclass overrides this.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
