/*
 * Describes a product share as an analytics event that can also be passed between Android
 * components as a Parcelable. Two secondary constructors fill it either from a deal with list
 * analytics or from a sub-order with its order id. Whether orderId is set then decides which key
 * set optionMap reports. writeToParcel and createFromParcel must keep the same field order.
 */
package com.prirotec.android.core.data.analytics.events

import android.os.Parcel
import android.os.Parcelable

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.core.data.analytics.ListItemAnalytics

data class ShareEvent(
    val section: String,
    val subSection: String,
    val sort: String? = null,
    val dealId: Long = 0L,
    val productId: Long? = null,
    val category: String? = null,
    val productName: String? = null,
    val brand: String? = null,
    val price: Double = 0.0,
    val shareUrl: String? = null,
    val imageUrl: String? = null,
    val orderId: Long? = null,
    val suborderId: Long? = null,
    val sharedVia: String? = null,
    val isSuccess: Boolean = false
) : BaseEvent, Parcelable {

    /**
     * Deal-based share: orderId stays null, so optionMap uses the deal key set, while sharedVia
     * and isSuccess keep their defaults.
     */
    constructor(
        deal: Deal,
        analytics: ListItemAnalytics,
        url: String
    ) : this(
        section = analytics.section,
        subSection = analytics.subsection,
        sort = analytics.sort,
        dealId = deal.dealId,
        productId = deal.productId,
        category = deal.categoryCode,
        productName = deal.title,
        brand = deal.sellerName,
        price = deal.price,
        shareUrl = url,
        imageUrl = deal.mainImageUrl
    )

    /**
     * Order-based share: orderId is always set here, so optionMap takes the order branch. A
     * missing sub-order deal id becomes 0, and price, sort, productId and category keep their
     * defaults.
     */
    constructor(
        subOrder: DtoSubOrder,
        orderId: Long,
        url: String,
        section: String,
        subSection: String
    ) : this(
        section = section,
        subSection = subSection,
        dealId = subOrder.dealId ?: 0L,
        productName = subOrder.productName,
        brand = subOrder.sellerCompanyName,
        shareUrl = url,
        imageUrl = subOrder.imageUrl,
        orderId = orderId,
        suborderId = subOrder.suborderId
    )

    override val name: String
        get() = "Product Shared"

    override val optionMap: Map<String, Any?> get() {
        // For example, an event built from a Deal reports deal_id, product_id, category and price,
        // while one built from a sub-order reports order_id and sub_order_id instead. Neither
        // branch reports sort or isSuccess.
        return if (orderId == null) {
            mapOf(
                "deal_id" to dealId,
                "product_id" to productId.toString(),
                "category" to category,
                "name" to productName,
                "brand" to brand,
                "price" to price,
                "url" to shareUrl,
                "image_url" to imageUrl,
                "section" to section,
                "subsection" to subSection,
                "share_via" to sharedVia
            )
        } else {
            mapOf(
                "order_id" to orderId,
                "section" to section,
                "subsection" to subSection,
                "sub_order_id" to suborderId,
                "name" to productName,
                "deal_id" to dealId,
                "image_url" to imageUrl,
                "brand" to brand,
                "url" to shareUrl,
                "share_via" to sharedVia
            )
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * The field order here is the read order in createFromParcel, so adding or moving a field
     * means changing both, or later reads take the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(section)
            writeString(subSection)
            writeString(sort)
            writeLong(dealId)
            // Nullable longs are written as a 0/1 presence int, followed by the value only when it
            // is present, matching the read-side checks.
            if(productId == null) writeInt(0) else {writeInt(1); writeLong(productId)}
            writeString(category)
            writeString(productName)
            writeString(brand)
            writeDouble(price)
            writeString(shareUrl)
            writeString(imageUrl)
            if(orderId == null) writeInt(0) else {writeInt(1); writeLong(orderId)}
            if(suborderId == null) writeInt(0) else {writeInt(1); writeLong(suborderId)}
            writeString(sharedVia)
            // The Boolean is stored as an int and read back as true for any non-zero value.
            writeInt(if(isSuccess) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ShareEvent> {
        override fun createFromParcel(parcel: Parcel): ShareEvent {
            // section and subSection are non-null properties written with writeString, so the !!
            // asserts hold for parcels produced by writeToParcel.
            return ShareEvent(
                section = parcel.readString()!!,
                subSection = parcel.readString()!!,
                sort = parcel.readString(),
                dealId = parcel.readLong(),
                productId = if(parcel.readInt() == 0) null else parcel.readLong(),
                category = parcel.readString(),
                productName = parcel.readString(),
                brand = parcel.readString(),
                price = parcel.readDouble(),
                shareUrl = parcel.readString(),
                imageUrl = parcel.readString(),
                orderId = if(parcel.readInt() == 0) null else parcel.readLong(),
                suborderId = if(parcel.readInt() == 0) null else parcel.readLong(),
                sharedVia = parcel.readString(),
                isSuccess = parcel.readInt() != 0
            )
        }

        /**
         * Parcelable.Creator needs this for arrays of the type, and every slot starts null.
         */
        override fun newArray(size: Int): Array<ShareEvent?> {
            return arrayOfNulls(size)
        }
    }

}
