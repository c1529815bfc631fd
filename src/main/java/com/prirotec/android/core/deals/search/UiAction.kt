/*
 * Parcelable holder for an optional call-to-action text, action and key; each may be null and is
 * written and read as a string in one fixed order.
 */
package com.prirotec.android.core.deals.search

import android.os.Parcel
import android.os.Parcelable

data class UiAction(
    val callToActionText: String?,
    val action: String?,
    val key: String?,
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(callToActionText)
        parcel.writeString(action)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UiAction> {
        override fun createFromParcel(parcel: Parcel): UiAction {
            return UiAction(parcel)
        }

        override fun newArray(size: Int): Array<UiAction?> {
            return arrayOfNulls(size)
        }
    }
}
