/*
 * Carries a shipping address and builds shipToName on each read by joining the non-empty first and
 * last names with one space; for example, firstName null and lastName "B" gives "B", and both
 * empty gives an empty string.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoOrderShippingAddress(
  val addressId: Int = 0,
  val orderId: Int = 0,
  val firstName: String? = null,
  val lastName: String? = null,
  val address1: String? = null,
  val address2: String? = null,
  val city: String? = null,
  val state: String? = null,
  val postalCode: String? = null,
): Serializable{
  val shipToName: String
    get() {
      val sb = StringBuilder()
      if (!(firstName.isNullOrEmpty())) {
        sb.append(firstName)
      }
      if (!(lastName.isNullOrEmpty())) {
        if (sb.isNotEmpty()) sb.append(" ")
        sb.append(lastName)
      }
      return sb.toString()
    }

}
