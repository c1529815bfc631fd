/*
 * Adapter base that shows zero or one row, always at position 0, driven by item; setting it sends
 * the matching insert, remove or change notification.
 */
package com.prirotec.android.core.utils.helpers

import androidx.recyclerview.widget.RecyclerView

abstract class BaseSingleItemAdapter<T, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    var item: T? = null
        set(item) {
            // Equal values send no notification.
            if (field == item) return

            val before = field
            field = item

            if (before == null) {
                notifyItemInserted(0)
            } else if (item == null) {
                notifyItemRemoved(0)
            } else {
                notifyItemChanged(0)
            }
        }

    final override fun getItemCount(): Int = item?.let { 1 } ?: 0

}
