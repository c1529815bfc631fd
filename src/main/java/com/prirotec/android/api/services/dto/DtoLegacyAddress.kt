/*
 * Holds a legacy address record with a generated JSON adapter, plus a state abbreviation looked up
 * lazily from stateProvinceId. Because it is a plain class, it needs the hand-written equals,
 * hashCode and toString. All three use the same ten constructor properties, so a property added to
 * the constructor must be added to each of them.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.data.USState
import com.prirotec.android.api.services.enums.AddressValidation
import com.prirotec.android.kotlinx.lazyFast
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DtoLegacyAddress(
    val id: Int?,
    val firstName: String?,
    val lastName: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val stateProvinceId: Int?,
    val postalCode: String?,
    @get:Json(name = "isDefault") val isDefault: Boolean? = null,
    val validationStatus: AddressValidation? = null
) {
    /**
     * Yields null when stateProvinceId is null or no USState has that id; otherwise it yields the
     * abbreviation of the first match. It is left out of equals and hashCode, but it depends only
     * on stateProvinceId, which is included.
     */
    val state by lazyFast {
        USState.values().firstOrNull { stateProvinceId != null && stateProvinceId == it.id }?.abbreviation
    }

    /**
     * Compares all ten properties; instances equal here also get equal hash codes because hashCode
     * uses the same properties.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DtoLegacyAddress) return false

        if (id != other.id) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (address1 != other.address1) return false
        if (address2 != other.address2) return false
        if (city != other.city) return false
        if (stateProvinceId != other.stateProvinceId) return false
        if (postalCode != other.postalCode) return false
        if (isDefault != other.isDefault) return false
        if (validationStatus != other.validationStatus) return false

        return true
    }

    /**
     * Each property is folded in with factor 31 and a null property counts as 0, so an address
     * with every property null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (address1?.hashCode() ?: 0)
        result = 31 * result + (address2?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (stateProvinceId?.hashCode() ?: 0)
        result = 31 * result + (postalCode?.hashCode() ?: 0)
        result = 31 * result + (isDefault?.hashCode() ?: 0)
        result = 31 * result + (validationStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DtoLegacyAddress(id=$id, firstName=$firstName, lastName=$lastName, address1=$address1, " +
                "address2=$address2, city=$city, stateProvinceId=$stateProvinceId, postalCode=$postalCode, " +
                "isDefault=$isDefault, validationStatus=$validationStatus)"
    }
}
