/*
 * Describes a checkbox CSAT question with its prompt, required flag and choice lists, and always
 * passes the CHECKBOX type value to its supertype. It copies itself to and from a Parcel field by
 * field, in the same order both ways.
 */
package com.dranebex.core.models.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * チェックボックスCSATフィールドを定義するテンプレート
 */
@Keep
@JsonClass(generateAdapter = true)
public data class KusCsatCheckboxTemplate(
    override val id: String,
    /**
   * チェックボックスフィールドのプロンプト
   * @property isRequired フィールドが必須かどうか
   * @property enumeration 選択肢のリスト
   * @property enumerationRaw 選択肢の生の値
   */
    val prompt: String,
    val isRequired: Boolean,
    val type: String?,
    val enumeration: List<String>,
    val enumerationRaw: List<String>?,
) : KusCsatQuestionTemplate(type = KusCsatQuestionTemplateType.CHECKBOX.value),
  Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeString(prompt)
    // compareTo(false) gives 1 for true and 0 for false; createFromParcel turns any non-zero int
    // back into true.
    out.writeInt(isRequired.compareTo(false))
    // This writes the nullable type given to this class's constructor, which is separate from the
    // CHECKBOX value passed to the supertype.
    out.writeString(this.type)
    out.writeStringList(enumeration)
    out.writeStringList(enumerationRaw)
  }

  class Creator : Parcelable.Creator<KusCsatCheckboxTemplate> {
    override fun createFromParcel(parcel: Parcel): KusCsatCheckboxTemplate = KusCsatCheckboxTemplate(
      id = parcel.readString()!!,
      prompt = parcel.readString()!!,
      isRequired = parcel.readInt() != 0,
      type = parcel.readString(),
      enumeration = parcel.createStringArrayList()!!,
      enumerationRaw = parcel.createStringArrayList(),
    )

    override fun newArray(size: Int): Array<KusCsatCheckboxTemplate?> = arrayOfNulls(size)
  }

  public companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<KusCsatCheckboxTemplate> = Creator()
  }
}
