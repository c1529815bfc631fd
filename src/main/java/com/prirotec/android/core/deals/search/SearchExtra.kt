/*
 * Carries an optional search term through a Parcel; writeToParcel and CREATOR must write and read
 * the fields in the same order.
 */
package com.prirotec.android.core.deals.search

import android.os.Parcel
import android.os.Parcelable

data class SearchExtra(
    val searchTerm: String? = null,
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(searchTerm)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SearchExtra> =
            object : Parcelable.Creator<SearchExtra> {
                // A null term written by writeString reads back as null.
                override fun createFromParcel(p: Parcel) =
                    SearchExtra(
                        p.readString()
                    )
                override fun newArray(size: Int) = arrayOfNulls<SearchExtra>(size)
            }
    }
}
