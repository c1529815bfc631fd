/*
 * Shifts a list item's analytics position from one child adapter onto the whole ConcatAdapter of a
 * RecyclerView, counting only adapters that report analytics counts.
 */
package com.prirotec.android.core.utils.ext

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.utils.AnalyticsAdapter

fun offsetListAnalytics(
    view: RecyclerView,
    childAdapter: RecyclerView.Adapter<*>,
    analytics: ListItemAnalytics
): ListItemAnalytics {
    if (analytics.count <= 0) {
        return analytics
    }

    val concat = (view.adapter as? ConcatAdapter) ?: return analytics

    var offset = 0
    var total = 0
    var found = false
    // Example: adapters A(3), child(5), B(2) give offset 3 and total 10, so position 1 of 5
    // becomes 4 of 10.
    for (adapter in concat.adapters) {
        if (adapter == childAdapter) {
            found = true
        }

        if (adapter is AnalyticsAdapter) {
            if (!found) {
                offset += adapter.getAnalyticsCount()
            }
            total += adapter.getAnalyticsCount()
        }
    }

    // && binds before ||, so the input comes back unchanged when the child isn't found or when
    // nothing would shift.
    if (!found || total == analytics.count && offset == 0) {
        return analytics
    }

    return analytics.copy(position = analytics.position + offset, count = total)
}
