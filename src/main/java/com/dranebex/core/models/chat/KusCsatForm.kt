/*
 * Holds a form with a name, an enabled flag, a scale, intro text, a rating prompt and optional
 * question templates, read from JSON with Moshi and passed as a Parcelable. A Parcel is read back
 * by position, so writeToParcel and Creator.createFromParcel must handle fields in the same order.
 * id and rawJson are mutable and default to null; the other fields are required.
 */
package com.dranebex.core.models.chat

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class KusCsatForm(
        var id: String? = null,
        var rawJson: Any? = null,
        val name: String,
        val enabled: Boolean,
        val scale: KusCsatScale,
        val introduction: String,
        val ratingPrompt: String,
        val questions: List<KusCsatQuestionTemplate>?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // writeValue tags the value with its type so readValue can rebuild it with this class's
        // loader; this works only for types that Parcel.writeValue supports.
        parcel.writeValue(rawJson)
        parcel.writeString(name)
        // Stored as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (enabled) 1 else 0)
        scale.writeToParcel(parcel, flags)
        parcel.writeString(introduction)
        parcel.writeString(ratingPrompt)
        // A leading 0 or 1 flag keeps a null list distinct from an empty one; two questions are
        // written as 1, 2, then each parcelable in turn.
        if (questions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(questions.size)
            questions.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<KusCsatForm> {
        override fun createFromParcel(parcel: Parcel): KusCsatForm {
            return KusCsatForm(
                    parcel.readString(),
                    parcel.readValue(KusCsatForm::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    KusCsatScale.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) {
                        // This is the count written by writeToParcel, and elements are read in
                        // that same order.
                        val stringCount = parcel.readInt()
                        ArrayList<KusCsatQuestionTemplate>().apply {
                            (0 until stringCount).forEach { _ ->
                                add(parcel.readParcelable(KusCsatForm::class.java.classLoader))
                            }
                        }
                    } else null
            )
        }

        override fun newArray(size: Int): Array<KusCsatForm?> = Array(size) { null }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KusCsatForm> = Creator()
    }
}
