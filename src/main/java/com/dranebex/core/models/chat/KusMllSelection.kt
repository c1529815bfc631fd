/*
 * Holds a path and its display name, and can be read from JSON and passed through Android Parcels
 * using a hand-written creator.
 */
package com.dranebex.core.models.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class KusMllSelection(val fullPath: String = "", val displayName: String = "") : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<KusMllSelection> = Creator()
    }

    class Creator : Parcelable.Creator<KusMllSelection> {
        override fun createFromParcel(parcel: Parcel): KusMllSelection {
            // Reads in the same order that writeToParcel writes: fullPath first, then displayName.
            return KusMllSelection(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<KusMllSelection?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so there are no content flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullPath)
        parcel.writeString(displayName)
    }
}
