/*
 * Parcelable image entry whose two getters derive a placeholder key and a size from url and
 * isMain.
 */
package com.prirotec.android.ui.pdpv2.models

import android.os.Parcelable
import com.prirotec.android.kotlinx.checkCloudinary
import com.prirotec.android.kotlinx.getSquareUrl
import kotlinx.parcelize.Parcelize

@Parcelize
data class DealDetailsUiImage(
    val url: String? = null,
    val dealId: Long = 0,
    val aspectRatio: Float = 1f,
    val isMain: Boolean = false
) : Parcelable {
    /**
     * Runs url through checkCloudinary, and for the main image also through getSquareUrl; other
     * images keep the checked url.
     */
    val placeHolderKey: String?
        get() {
            val cloudinary = checkCloudinary(url)
            return when (isMain) {
                true -> getSquareUrl(cloudinary)
                else -> cloudinary
            }
        }

    /**
     * The main image returns 690; every other image returns null.
     */
    val urlSize: Int?
        get() = if (isMain) 690 else null
}
