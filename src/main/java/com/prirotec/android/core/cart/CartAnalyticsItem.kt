/*
 * Carries an optional query and an optional index string as a Parcelable.
 */
package com.prirotec.android.core.cart

import android.os.Parcel
import android.os.Parcelable

data class CartAnalyticsItem(
    val query: String? = null,
    val index: String? = null,
) : Parcelable {

    override fun describeContents(): Int { return 0 }

    /**
     * Fields are written in declaration order and read back in the same order in createFromParcel.
     * Changing one side alone would swap them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(query)
        parcel.writeString(index)
    }

    companion object CREATOR : Parcelable.Creator<CartAnalyticsItem> {
        override fun createFromParcel(parcel: Parcel): CartAnalyticsItem {
            return CartAnalyticsItem(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CartAnalyticsItem?> {
            return arrayOfNulls(size)
        }
    }
}
