/*
 * Parcelable holder for a social user's optional name and email, with hand-written parceling so it
 * can travel between Android components.
 */
package com.prirotec.android.ui.auth.social

import android.os.Parcel
import android.os.Parcelable

data class SocialUserExtra(
    val name: String?,
    val email: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: name first, then email.
        out.writeString(name)
        out.writeString(email)
    }

    companion object CREATOR : Parcelable.Creator<SocialUserExtra> {
        override fun createFromParcel(parcel: Parcel): SocialUserExtra {
            return SocialUserExtra(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SocialUserExtra?> {
            return arrayOfNulls(size)
        }
    }
}
