/*
 * Parcelable key pairing a review id with its list position.
 */
package com.prirotec.android.ui.reviews.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReviewItemKey(val id: Long, val position: Int) : Parcelable
