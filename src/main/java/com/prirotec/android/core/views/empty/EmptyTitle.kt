/*
 * Holds a section title's string resource and whether it titles a category.
 */
package com.prirotec.android.core.views.empty

import androidx.annotation.StringRes

data class EmptyTitle(@StringRes val stringId: Int, val isCategoryTitle: Boolean = false)
