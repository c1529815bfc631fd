/*
 * Parcelable value describing one feed entry: its ordinal, type, optional position, code and
 * optional name. writeToParcel and CREATOR.createFromParcel must handle fields in the same order:
 * code, name, ordinal, a presence flag with the position, then the type name. Equality and hashing
 * cover all five fields.
 */
package com.prirotec.android.api.services.model

import android.os.Parcel
import android.os.Parcelable
import com.prirotec.android.api.services.enums.FeedType

class Feed(
    val ordinal: Int,
    val type: FeedType,
    val position: Int?,
    val code: String,
    val name: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeInt(ordinal)
        // A null position is written as flag 0 alone; otherwise flag 1 is written, then the value,
        // and the reader checks the flag before reading.
        position?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        // The enum is stored by name, so renaming a FeedType constant makes older parcels fail in
        // valueOf.
        parcel.writeString(type.name)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Feed) return false

        if (code != other.code) return false
        if (name != other.name) return false
        if (ordinal != other.ordinal) return false
        if (position != other.position) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + ordinal
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "Feed(code=$code, name=$name, ordinal=$ordinal, position=$position, type=$type)"
    }

    companion object CREATOR : Parcelable.Creator<Feed> {
        override fun createFromParcel(parcel: Parcel): Feed {
            val code = parcel.readString()
            val name = parcel.readString()
            val ordinal = parcel.readInt()
            val hasPosition = parcel.readInt()
            val position = if (hasPosition == 0) null else parcel.readInt()
            val type = FeedType.valueOf(parcel.readString()!!)
            // Code is a non-null String when written, so the !! holds for parcels produced by
            // writeToParcel.
            return Feed(ordinal, type, position, code!!, name)
        }

        override fun newArray(size: Int): Array<Feed?> {
            return arrayOfNulls(size)
        }
    }


}
