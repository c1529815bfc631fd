/*
 * Describes a rating scale by its two end labels, a scale type and a number of options, and copies
 * it through an Android Parcel by hand. No field is nullable, so values are written without
 * presence flags, with type written as its enum name, and Creator reads them back in exactly the
 * same order.
 */
package com.dranebex.core.models.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class KusCsatScale(
    val labelHigh: String,
    val labelLow: String,
    val type: KusSatisfactionScaleType,
    val options: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(labelHigh)
        writeString(labelLow)
        writeString(type.name)
        writeInt(options)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KusCsatScale> =  Creator()
    }

    class Creator : Parcelable.Creator<KusCsatScale> {

        override fun newArray(size: Int): Array<KusCsatScale?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): KusCsatScale = parcel.run {
            KusCsatScale(
                labelHigh = readString()!!,
                labelLow = readString()!!,
                type = KusSatisfactionScaleType.valueOf(readString()!!),
                options = readInt()
            )
        }
    }
}
