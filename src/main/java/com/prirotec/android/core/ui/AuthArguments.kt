/*
 * Parcelable auth arguments where every field has a default, so AuthArguments() gives section
 * MENU, no request key and no email to autofill.
 */
package com.prirotec.android.core.ui

import android.os.Parcelable
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthArguments(
    val sectionType: RegisterSectionType = RegisterSectionType.MENU,
    val requestKey: String? = null,
    val autoFillEmail: String? = null
) : Parcelable
