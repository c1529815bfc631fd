package com.prirotec.android.core.menu

import android.os.Parcelable
import android.text.TextUtils
import com.prirotec.android.kotlinx.displayName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SellerExtra constructor(
    val sellerPath: String?,
    // Numeric paths are ids, not names, so they get no display name.
    val sellerName: String? = sellerPath?.takeIf {
        !TextUtils.isDigitsOnly(it)
    }?.displayName(),
    val sellerProfileImage: String? = null,
    val selectedTab: SellerProfileTab = SellerProfileTab.DEALS
) : Parcelable
