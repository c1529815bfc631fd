/*
 * Three width ratings, declared from narrow to wide, each tied to a string resource for its
 * display label.
 */
package com.prirotec.android.core.data.enums

import androidx.annotation.StringRes
import com.prirotec.android.R

enum class WidthRatingType(@StringRes val displayNameRes: Int) {
    NARROW(displayNameRes = R.string.narrow),
    TRUE_TO_WIDTH(displayNameRes = R.string.true_to_width),
    WIDE(displayNameRes = R.string.wide),
}
