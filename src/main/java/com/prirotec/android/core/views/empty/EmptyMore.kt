/*
 * Data for a view-more button: feed code, liked flag and button label.
 */
package com.prirotec.android.core.views.empty

import com.prirotec.android.R

data class EmptyMore(val feedCode: String? = "popular", val isLiked: Boolean = false, val btnResId: Int = R.string.view_more)
