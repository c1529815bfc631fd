/*
 * Icon, title, description and optional button label resources for the empty-state header.
 */
package com.prirotec.android.core.views.empty

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class EmptyTop(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int, @StringRes val descriptionRes: Int, @StringRes val buttonTxtRes: Int?)
