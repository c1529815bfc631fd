/*
 * Represents the outcome of checking a selection as a closed set of cases that can be passed in a
 * Parcel. The set has three argument-free singletons and two cases tied to a trait id. Each case
 * has its own CREATOR, so the reader must use the class that wrote it, because the parcel holds no
 * tag naming the case. The singletons write a placeholder int and read it back to keep the stream
 * aligned, then return the shared instance rather than a new one.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable

sealed class SelectorValidation : Parcelable {

    /**
     * Null for the three singleton cases; Missing and EmailInvalid override it with the trait the
     * failure refers to.
     */
    open val traitId: Long?
        get() = null

    object Valid : SelectorValidation() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Valid> {
            // Consumes the int written by writeToParcel so later data stays aligned, then returns
            // the singleton itself, so identity checks against Valid still hold after a round
            // trip.
            override fun createFromParcel(parcel: Parcel) = Valid.apply { parcel.readInt() }
            override fun newArray(size: Int) = arrayOfNulls<Valid?>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object SoldOut : SelectorValidation() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SoldOut> {
            override fun createFromParcel(parcel: Parcel) = SoldOut.apply { parcel.readInt() }
            override fun newArray(size: Int) = arrayOfNulls<SoldOut?>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object QuantityExceeded : SelectorValidation() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuantityExceeded> {
            override fun createFromParcel(parcel: Parcel) = QuantityExceeded.apply { parcel.readInt() }
            override fun newArray(size: Int) = arrayOfNulls<QuantityExceeded?>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    data class Missing(override val traitId: Long) : SelectorValidation() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Missing> {
                // Reads back the single long written below; since data class equality compares
                // traitId, a Missing comes back equal to the one written.
                override fun createFromParcel(parcel: Parcel) = Missing(parcel.readLong())
                override fun newArray(size: Int) = arrayOfNulls<Missing?>(size)
            }
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(traitId)
        }
    }

    data class EmailInvalid(override val traitId: Long) : SelectorValidation() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EmailInvalid> {
                override fun createFromParcel(parcel: Parcel) = EmailInvalid(parcel.readLong())
                override fun newArray(size: Int) = arrayOfNulls<EmailInvalid?>(size)
            }
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(traitId)
        }
    }
}
