/*
 * Holds the selector's per-trait state, the chosen variant id, a pill toggle and an optional deal
 * id, and can be restored from a Parcel. toOptionsRequest turns one trait's state into a request
 * for a date or list picker. The parcel order is the trait count and traits, the variant id, the
 * pill flag as 1 or 0, then a 0 or 1 marker followed by the deal id only when it is present.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable
import com.prirotec.android.api.utils.DateFormatters
import java.time.LocalDate

data class SelectorState(
  val traits: List<SelectorUiTrait> = emptyList(),
  val productVariantId: Long = -1L,
  val showPills: Boolean = false,
  val dealId: Long? = null,
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<SelectorState> {
    override fun createFromParcel(parcel: Parcel): SelectorState {
      val traits = List(parcel.readInt()) { SelectorUiTrait.CREATOR.createFromParcel(parcel) }
      val productVariantId = parcel.readLong()
      val showPills = parcel.readInt() != 0
      // A 0 marker means no id was written, so nothing more is read for it.
      val nullableDealId = if (parcel.readInt() == 0) null else parcel.readLong()
      return SelectorState(traits, productVariantId, showPills, nullableDealId)
    }

    override fun newArray(size: Int): Array<SelectorState?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(traits.size)
    traits.forEach { it.writeToParcel(out, flags) }
    out.writeLong(productVariantId)
    out.writeInt(if (showPills) 1 else 0)
    val dealId = dealId
    if (dealId == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(dealId)
    }
  }

  fun toOptionsRequest(traitId: Long): OptionsPickRequest2? {
    // Returns null when no trait has this id, and only the first match is used.
    val traitItem = traits.firstOrNull { it.trait.id == traitId } ?: return null
    return when (traitItem.trait.type) {
      // Missing or unparseable selected text yields a picker with no preselected date rather than
      // an error.
      UiTrait.TRAIT_TYPE_DATE -> OptionsPickRequest2.PickDate(
        selectedDate = traitItem.selectedText?.let {
          try {
            LocalDate.parse(it, DateFormatters.DATE_FORMATTER)
          } catch (ex: Exception) {
            null
          }
        }
      )
      else -> OptionsPickRequest2.PickList(
        traitItem.options.map {
          OptionsPickRequestItem(
            id = it.option.id,
            name = it.option.name,
            quantity = it.quantity,
            availableOther = it.quantityOtherVariants > 0
          )
        },
        traitItem.selectedId,
        traitItem.trait.name,
        dealId = dealId
      )
    }
  }

}
