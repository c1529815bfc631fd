/*
 * Holds a text-answer satisfaction survey question (id, prompt, required flag and optional type)
 * and fixes its question kind to the TEXT value. It moves across Android parcels by writing and
 * reading the four fields in one fixed order.
 */
package com.dranebex.core.models.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class KusCsatTextTemplate(
    override val id: String,
    val prompt: String,
    val isRequired: Boolean,
    val type: String?
) : KusCsatQuestionTemplate(
    KusCsatQuestionTemplateType.TEXT.value
) {
    companion object CREATOR : Parcelable.Creator<KusCsatTextTemplate> {
        /**
         * Reads the fields in exactly the order writeToParcel writes them, so the two must change
         * together; a null id or prompt throws here.
         */
        override fun createFromParcel(parcel: Parcel) = KusCsatTextTemplate(
            id = parcel.readString()!!,
            prompt = parcel.readString()!!,
            isRequired = parcel.readInt() != 0,
            type = parcel.readString()
        )

        override fun newArray(size: Int): Array<KusCsatTextTemplate?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(prompt)
        parcel.writeInt(if (isRequired) 1 else 0)
        parcel.writeString(type)
    }
}
