/*
 * Holds one answer to a CSAT question, read from JSON through a generated adapter and copied to
 * and from a Parcel by its own field-by-field code.
 */
package com.dranebex.core.models.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * CSATアンケートの回答
 */
@Keep
@JsonClass(generateAdapter = true)
public data class KusCsatAnswer(
  val id: String,
  val prompt: String,
  val answer: String? = null,
  val answerRaw: String? = null,
  val selections: List<String>? = null,
  val selectionsRaw: List<String>? = null,
) : Parcelable {
  override fun describeContents(): Int = 0

  /**
   * Field order here must match the read order in createFromParcel; a null list is written as a
   * null marker and comes back as null from createStringArrayList.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeString(prompt)
    out.writeString(answer)
    out.writeString(answerRaw)
    out.writeStringList(selections)
    out.writeStringList(selectionsRaw)
  }

  class Creator : Parcelable.Creator<KusCsatAnswer> {
    /**
     * id and prompt are non-null properties, so the !! only fails on a parcel not written by
     * writeToParcel.
     */
    override fun createFromParcel(parcel: Parcel): KusCsatAnswer = KusCsatAnswer(
      id = parcel.readString()!!,
      prompt = parcel.readString()!!,
      answer = parcel.readString(),
      answerRaw = parcel.readString(),
      selections = parcel.createStringArrayList(),
      selectionsRaw = parcel.createStringArrayList(),
    )

    override fun newArray(size: Int): Array<KusCsatAnswer?> = arrayOfNulls(size)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<KusCsatAnswer> = Creator()
  }
}
