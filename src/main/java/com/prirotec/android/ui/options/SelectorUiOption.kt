/*
 * Pairs a trait option with stock counts for the current variant and for other variants. Both
 * counts default to Int.MAX_VALUE when not given. The option, the quantity and then the
 * other-variant quantity are written to a Parcel in the order createFromParcel reads them.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable

data class SelectorUiOption(
  val option: UiTraitOption,
  val quantity: Int = Int.MAX_VALUE,
  val quantityOtherVariants: Int = Int.MAX_VALUE,
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<SelectorUiOption> {
    override fun createFromParcel(parcel: Parcel): SelectorUiOption {
      return SelectorUiOption(
        UiTraitOption.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<SelectorUiOption?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    option.writeToParcel(out, flags)
    out.writeInt(quantity)
    out.writeInt(quantityOtherVariants)
  }

}
