/*
 * Five fit ratings, declared in ascending size from very small to very large, each carrying a
 * string resource for its display label.
 */
package com.prirotec.android.core.data.enums

import androidx.annotation.StringRes
import com.prirotec.android.R

enum class SizeRatingType(@StringRes val displayNameRes: Int) {
    VERY_SMALL(displayNameRes = R.string.very_small),
    SMALL(displayNameRes = R.string.small),
    TRUE_TO_SIZE(displayNameRes = R.string.true_to_size),
    LARGE(displayNameRes = R.string.large),
    VERY_LARGE(displayNameRes = R.string.very_large),
}
