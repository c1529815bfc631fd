/*
 * Carries an optional fbToken string through a Parcel between Android components; writeToParcel
 * and the nested Creator must write and read the fields in the same order.
 */
package com.prirotec.android.ui.auth

import android.os.Parcel
import android.os.Parcelable

data class SocialExtra(
    val fbToken: String? = null
) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fbToken)
    }
    class Creator : Parcelable.Creator<SocialExtra> {
        override fun createFromParcel(parcel: Parcel): SocialExtra {
            return SocialExtra(parcel.readString())
        }
        override fun newArray(size: Int): Array<SocialExtra?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which Android looks up by that name when
         * rebuilding the object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SocialExtra> = Creator()
    }
}
