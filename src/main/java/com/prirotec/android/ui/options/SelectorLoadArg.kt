/*
 * Carries a deal's id, traits and variants as UI models that can pass through a Parcel, and builds
 * them from an API Deal in from. createFromParcel reads exactly the sequence writeToParcel writes:
 * the id as a long, then a trait count followed by each trait, then a variant count followed by
 * each variant. A change to one side must be mirrored in the other.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable
import com.prirotec.android.api.database.deals.Deal

data class SelectorLoadArg(
  val id: Long = 0L,
  val traits: List<UiTrait> = emptyList(),
  val variants: List<UiVariant> = emptyList(),
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<SelectorLoadArg> {
    override fun createFromParcel(parcel: Parcel): SelectorLoadArg {
      val dealId = parcel.readLong()
      val traits = List(parcel.readInt()) { UiTrait.CREATOR.createFromParcel(parcel) }
      val variants = List(parcel.readInt()) { UiVariant.CREATOR.createFromParcel(parcel) }
      return SelectorLoadArg(dealId, traits, variants)
    }

    override fun newArray(size: Int): Array<SelectorLoadArg?> {
      return arrayOfNulls(size)
    }

    fun from(deal: Deal): SelectorLoadArg {
      // Null trait or variant lists on the deal become empty lists. A null or negative variant
      // quantity becomes 0, and a negative sold quantity becomes 0, so -3 gives 0.
      return SelectorLoadArg(
        deal.dealId,
        deal.traits?.map { trait ->
          val type = when {
            // The checks run in order, so a trait flagged both as a date input and as a list
            // becomes a date trait. Only a text format of exactly "Email" gives the email type,
            // and anything else falls through to text.
            trait.isDateInput -> UiTrait.TRAIT_TYPE_DATE
            trait.isList -> UiTrait.TRAIT_TYPE_LIST
            trait.textFormat == "Email" -> UiTrait.TRAIT_TYPE_EMAIL
            else -> UiTrait.TRAIT_TYPE_TEXT
          }
          // Null flags become false. A null max length becomes Int.MAX_VALUE, and any other length
          // is raised to at least 1, so 0 or -5 both give 1.
          UiTrait(
            trait.traitId,
            trait.name,
            type,
            trait.isIndependent == true,
            trait.noQuantityLimit,
            trait.isOptional == true,
            trait.maxLength?.coerceAtLeast(1) ?: Int.MAX_VALUE,
            trait.options?.map {
              // A missing additional price is treated as 0.0.
              UiTraitOption(it.optionId, it.valueText, it.additionalPrice ?: 0.0, it.imageUrl, it.thumbnailUrl)
            } ?: emptyList()
          )
        } ?: emptyList(),

        deal.variants?.map { variant ->
          UiVariant(
            variant.productVariantId,
            variant.quantity?.takeIf { it >= 0 } ?: 0,
            variant.soldQuantity.takeIf { it >= 0 } ?: 0,
            variant.options?.map {
              UiVariantOption(it.productOptionId, it.productOptionValueId)
            } ?: emptyList()
          )
        } ?: emptyList()
      )
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(id)
    out.writeInt(traits.size)
    traits.forEach { it.writeToParcel(out, flags) }
    out.writeInt(variants.size)
    variants.forEach { it.writeToParcel(out, flags) }
  }
}
