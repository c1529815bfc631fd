/*
 * Holds one line item of a sub-order, decoded from JSON, with a default for every field so absent
 * keys still yield an object. At construction it derives the canceled quantity and price and an
 * image value from thumbnailUrl via getFixUrlIfNeeded. On demand it builds a display name from the
 * options.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.ext.getFixUrlIfNeeded
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoSubOrderItem(
    val itemId: Long = 0,
    val dealId: Long = 0,
    val thumbnailUrl: String? = null,
    val productName: String? = null,
    val quantity: Int = 0,
    /** 有效商品数量 */
    val effectiveQuantity: Int = 0,
    val unitPrice: Double = 0.0,
    val adjustedPrice: Double = 0.0,
    /** 有效金额 */
    val effectiveAdjustedPrice: Double = 0.0,
    /** 退货原因 */
    val refundReasonDescription: String? = null,
    val isGiftCard: Boolean = false,
    val segmentingAttributes: List<String>? = null,

    val options: List<DtoSubOrderOption>? = null,

    val deal: DtoSubOrderDeal? = null

) : Serializable {

    /**
     * This is fixed when the object is built; for example, quantity 3 and effectiveQuantity 1 give
     * 2. As body properties, these take no part in equals, hashCode or copy's parameters.
     */
    val canceledQuantity: Int = quantity - effectiveQuantity
    val canceledAdjustedPrice = adjustedPrice - effectiveAdjustedPrice
    val imageUri = thumbnailUrl.getFixUrlIfNeeded()

    init {
        deal?.categoryCodes?.getOrNull(0)
    }

    /**
     * <pre>
     * 如果包含 options：将非空的 Option.value 用 " / " 拼接成一个字符串：example:Wetsuit Size / S，拼接结果为空时取 productName.
     * 如果不包含 options：就取 productName
     * </pre>
     */
    val variantName: String
        get() {
            // A null productName becomes "". The fold keeps the first non-empty value as is and
            // appends each later one after " / ", so the values "Color", null, "Red" give "Color /
            // Red".
            val variantName = productName ?: ""
            return if (options == null || options.isEmpty()) {
                variantName
            } else {
                val lastOption = options.asSequence().filterNot { it.value.isNullOrEmpty() }
                    .fold("") { acc, option ->
                        if (acc.isNotEmpty()) {
                            acc + " / " + option.value
                        } else {
                            option.value ?: ""
                        }
                    }
                if (lastOption.isEmpty()) variantName else lastOption
            }
        }
}
