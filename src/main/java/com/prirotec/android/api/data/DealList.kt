/*
 * Pairs an optional sort key with a list of deals, using value equality over both fields.
 */
package com.prirotec.android.api.data

import com.prirotec.android.api.database.deals.Deal

class DealList(
  val sort: String?,
  val deals: List<Deal>
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DealList) return false
    return deals == other.deals && sort == other.sort
  }

  /**
   * A null sort hashes as 0, so two lists that are equal with null sorts hash alike.
   */
  override fun hashCode(): Int = deals.hashCode() * 31 + (sort?.hashCode() ?: 0)

  override fun toString(): String = "DealList(deals=$deals, sort=$sort)"
}
