/*
 * Parcelable holding a chat message body and its direction. writeToParcel writes both as strings,
 * with the enum stored by its name. Creator reads them back in the same order, so the two sides
 * must change together.
 */
package com.dranebex.core.models

import android.os.Parcel
import android.os.Parcelable
import com.dranebex.core.models.chat.KusChatMessageDirection

class KusInitialMessage(val body: String, val direction: KusChatMessageDirection) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(body)
        out.writeString(direction.name)
    }

    class Creator : Parcelable.Creator<KusInitialMessage> {
        /**
         * This throws if either string is null or the name matches no KusChatMessageDirection
         * constant.
         */
        override fun createFromParcel(parcel: Parcel): KusInitialMessage =
            KusInitialMessage(parcel.readString()!!, KusChatMessageDirection.valueOf(parcel.readString()!!))

        override fun newArray(size: Int): Array<KusInitialMessage?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KusInitialMessage> = Creator()
    }
}
