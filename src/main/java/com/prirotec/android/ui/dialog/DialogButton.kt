package com.prirotec.android.ui.dialog

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.AttrRes

/**
 * Represents a dialog button.
 */
data class DialogButton(
  /** Identifier of the button. */
  val id: Int,
  /** Whether this button is the suggested one. */
  val isSuggested: Boolean,
  /** The text to display on the button. */
  val text: String,
  /** An optional attribute resource for the button. */
  @AttrRes val attrRes: Int?
) : Parcelable {
  override fun describeContents() = 0

  /**
   * Field order here must match createFromParcel exactly.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(id)
    // Booleans travel as 1 or 0; the reader treats any non-zero as true.
    out.writeInt(if (isSuggested) 0x1 else 0x0)
    out.writeString(text)
    // A non-null attrRes writes a 1 flag then the value (e.g. 1, 42); null writes a single 0, so
    // the reader reads a second int only after a non-zero flag.
    out.writeInt(attrRes?.let {
      out.writeInt(0x1)
      return@let attrRes
    } ?: 0x0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<DialogButton> {
      override fun createFromParcel(parcel: Parcel) =
        DialogButton(
          parcel.readInt(),
          parcel.readInt() != 0,
          parcel.readString()!!,
          if (parcel.readInt() != 0) parcel.readInt() else null
        )

      override fun newArray(size: Int) = arrayOfNulls<DialogButton>(size)
    }
  }
}
