/*
 * Holds a response record with a status, an answer list, a rating and two optional time values,
 * and copies it through an Android Parcel by hand. Every field is nullable and is written as an
 * int flag, 0 for null and 1 for present, followed by the value when present. Creator reads the
 * same flags and values in the same order, so writeToParcel and createFromParcel must be changed
 * together.
 */
package com.dranebex.core.models.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class KusCsatResponse(
    var status: KusCsatStatus? = null,
    val answers: List<KusCsatAnswer>? = null,
    var rating: Int? = null,
    @KusOptionalDate val lockedAt: Long? = 0L,
    @KusOptionalDate val scheduledFor: Long? = 0L
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if (status == null) writeInt(0) else {
            writeInt(1)
            // The enum is stored by name and rebuilt with valueOf, so renaming a KusCsatStatus
            // constant makes parcels holding the old name fail to read.
            writeString(status!!.name)
        }
        if (answers == null) writeInt(0) else {
            writeInt(1)
            // The count goes first, and each answer then writes itself with no null flag of its
            // own, which is why the reader calls KusCsatAnswer.CREATOR exactly that many times.
            writeInt(answers.size)
            answers.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (rating == null) writeInt(0) else {
            writeInt(1)
            writeInt(rating!!)
        }
        lockedAt?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        scheduledFor?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KusCsatResponse> =  Creator()
    }

    class Creator : Parcelable.Creator<KusCsatResponse> {

        override fun newArray(size: Int): Array<KusCsatResponse?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): KusCsatResponse = parcel.run {
            KusCsatResponse(
                status = if (readInt() == 0) null else KusCsatStatus.valueOf(readString()!!),
                answers = if (readInt() == 0) null else List(readInt()) {
                    KusCsatAnswer.CREATOR.createFromParcel(parcel)
                },
                rating = if (readInt() == 0) null else readInt(),
                lockedAt = if (readInt() == 0) null else readLong(),
                scheduledFor = if (readInt() == 0) null else readLong()
            )
        }
    }
}
