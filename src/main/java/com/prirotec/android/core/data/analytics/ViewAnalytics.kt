package com.prirotec.android.core.data.analytics

import android.view.View
import com.prirotec.android.R

/** Where a list item's view stands in its list, read back when the item is clicked or liked. */
var View.analytics: ListItemAnalytics?
    get() = getTag(R.id.tag_analytics) as? ListItemAnalytics
    set(value) = setTag(R.id.tag_analytics, value)
