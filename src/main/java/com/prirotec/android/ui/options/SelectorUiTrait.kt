/*
 * Holds one trait's selector row: the trait, its options with stock, the chosen text or option id
 * and an optional error. It derives the displayed selection from these. It is written to a Parcel
 * in the order trait, last flag, option count and options, text, then the marked id and the marked
 * error, and createFromParcel must read them in that same order.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable
import com.prirotec.android.api.ext.isToday
import com.prirotec.android.api.utils.DateFormatters
import java.time.LocalDate

data class SelectorUiTrait(
  val trait: UiTrait,
  val isLast: Boolean = false,
  val options: List<SelectorUiOption> = emptyList(),
  val selectedText: String? = null,
  val selectedId: Long? = null,
  val error: SelectorUiTraitError? = null,
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<SelectorUiTrait> {
    override fun createFromParcel(parcel: Parcel): SelectorUiTrait {
      return SelectorUiTrait(UiTrait.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        List(parcel.readInt()) { SelectorUiOption.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else SelectorUiTraitError.valueOf(parcel.readString()!!),
      )
    }

    override fun newArray(size: Int): Array<SelectorUiTrait?> {
      return arrayOfNulls(size)
    }
  }

  val selectedOption
    get() = selectedId?.let { id -> options.firstOrNull { it.option.id == id } }

  /**
   * Free text wins over the selected option's name, and with neither the result is an empty
   * string.
   */
  val selection
    get() = selectedText ?: selectedOption?.option?.name.orEmpty()

  val isSelectedDateToday
    get() =
      if (trait.type == UiTrait.TRAIT_TYPE_DATE) {
        selectedText?.let {
          try {
            LocalDate.parse(it, DateFormatters.DATE_FORMATTER)
          } catch (ex: Exception) {
            null
          }
        }
          ?.isToday() == true
      } else {
        false
      }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    trait.writeToParcel(out, flags)
    out.writeInt(if (isLast) 1 else 0)
    out.writeInt(options.size)
    options.forEach { it.writeToParcel(out, flags) }
    out.writeString(selectedText)
    if (selectedId == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(selectedId)
    }
    if (error == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeString(error.name)
    }
  }
}
