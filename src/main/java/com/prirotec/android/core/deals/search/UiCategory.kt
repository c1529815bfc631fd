/*
 * Parcelable category with a title, an optional image URL and an optional UiAction whose fields
 * are nested in the same parcel behind a flag.
 */
package com.prirotec.android.core.deals.search

import android.os.Parcel
import android.os.Parcelable

data class UiCategory(
    val title: String,
    val imageUrl: String?,
    val action: UiAction?,
): Parcelable {
    /**
     * The !! makes reading throw if the first string in the parcel is null, since title cannot be
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() != 0) {
            UiAction(parcel)
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        // Writes 0 for no action, or 1 followed by the action's three strings, matching the
        // readInt check when reading.
        if (action == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            action.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UiCategory> {
        override fun createFromParcel(parcel: Parcel): UiCategory {
            return UiCategory(parcel)
        }

        override fun newArray(size: Int): Array<UiCategory?> {
            return arrayOfNulls(size)
        }
    }
}
