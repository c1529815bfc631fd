/*
 * Key that pairs a list position with an optional deal id; two tags are equal only when both
 * values match, and the hash mixes the same two values.
 */
package com.prirotec.android.core.views

class DealListImageTag(val position: Int, val dealId: Long?) {

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is DealListImageTag) {
      return false
    }
    if (dealId != other.dealId) {
      return false
    }
    return position == other.position
  }

  override fun hashCode(): Int = (dealId?.hashCode() ?: 0) * 31 + position

  override fun toString(): String = "DealListImageTag(dealId=$dealId, position=$position)"
}
