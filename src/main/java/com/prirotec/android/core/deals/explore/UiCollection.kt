/*
 * Holds a collection's name, image URL and action fields, and writes them to and reads them from a
 * Parcel in one fixed order.
 */
package com.prirotec.android.core.deals.explore

import android.os.Parcel
import android.os.Parcelable

data class UiCollection(
    val name: String = "",
    val imageUrl: String? = null,
    val actionKey: String? = null,
    val action: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiCollection> = object : Parcelable.Creator<UiCollection> {
            override fun createFromParcel(parcel: Parcel): UiCollection {
                // Reads the fields in the same order writeToParcel writes them; name is read with
                // a non-null assertion, so a null string there throws.
                return UiCollection(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(i: Int): Array<UiCollection?> {
                return arrayOfNulls(i)
            }
        }
    }

    override fun describeContents(): Int {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(name)
        out.writeString(imageUrl)
        out.writeString(actionKey)
        out.writeString(action)
    }
}
