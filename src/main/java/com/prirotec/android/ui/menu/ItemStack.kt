/*
 * Describes one entry of a menu stack and carries it across a Parcel so it can be saved and
 * restored. writeToParcel and Creator.createFromParcel must keep the same field order: menuItemId,
 * name, index, transitionName. That order differs from the constructor's, so createFromParcel
 * reorders the values when it builds the object.
 */
package com.prirotec.android.ui.menu

import android.os.Parcel
import android.os.Parcelable

data class ItemStack(
  val menuItemId: Int,
  val name: String,
  val transitionName: String?,
  val index: Int,
) : Parcelable {

  /**
   * Joins name and index with no separator. For example, name "home" and index 2 give "home2".
   */
  val identifier: String
    get() = "$name$index"

  override fun describeContents(): Int = 0

  // Hashes and prints the properties in parcel order rather than constructor order.
  override fun hashCode(): Int {
    var result = menuItemId
    result = 31 * result + name.hashCode()
    result = 31 * result + index
    result = 31 * result + (transitionName?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
    "ItemStack(menuItemId=$menuItemId, name=$name, index=$index, transitionName=$transitionName)"

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(menuItemId)
    out.writeString(name)
    out.writeInt(index)
    out.writeString(transitionName)
  }

  class Creator : Parcelable.Creator<ItemStack> {
    override fun createFromParcel(parcel: Parcel): ItemStack {
      val menuItemId = parcel.readInt()
      // writeToParcel never writes name as null because the property is non-null, so this
      // assertion holds for parcels that writeToParcel produced.
      val name = parcel.readString()!!
      val index = parcel.readInt()
      val transitionName = parcel.readString()

      return ItemStack(menuItemId, name, transitionName, index)
    }

    override fun newArray(size: Int): Array<ItemStack?> = arrayOfNulls(size)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ItemStack> = Creator()
  }
}
