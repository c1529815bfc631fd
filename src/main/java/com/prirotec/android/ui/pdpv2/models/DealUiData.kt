/*
 * Holds the product-details view of a deal: fromDeal builds it from a database Deal, and getDbDeal
 * turns it back into a smaller Deal. Parcelable is written by hand. writeToParcel writes the
 * fields in a fixed order, and Creator.createFromParcel reads them back in the same order, so the
 * two must always change together. Nullable parts (campaign, averageShipTime) are written with a
 * 0/1 presence flag before the value, and the image list is prefixed with its count. CREATOR
 * exposes the Creator to Android's parceling.
 */
package com.prirotec.android.ui.pdpv2.models

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.ext.parseColor
import java.time.Instant
import kotlinx.parcelize.parcelableCreator

data class DealUiData(
    val dealId: Long = 0,
    val productId: Long = 0,
    val title: String = "",
    val price: Double = 0.0,
    val retailPrice: Double = 0.0,
    val startDate: Instant? = null,
    val endDate: Instant? = null,
    val isSoldOut: Boolean = false,

    val seller: String = "",
    val sellerId: Long = 0,
    val sellerProfileUrl: String? = null,
    val sellerAvgRating: Float = 0f,
    val sellerTotalRatings: Int = 0,

    val images: List<DealDetailsUiImage> = emptyList(),
    val productInfo: String = "",
    val finePrint: String = "",
    val features: List<String> = emptyList(),
    val isDeliveredElectronically: Boolean = false,
    val shippingFirstItem: Double = 0.0,
    val shippingAdditionalItems: Double = 0.0,
    val campaign: DealDetailsUiCampaign? = null,
    val shipsByDate: Instant? = null,
    val averageShipTime: Double? = null,
    val category: String? = null,
    val segmentingAttributes: List<String>? = null,
) : Parcelable {

    /**
     * Passes only listing-level fields to Deal. The first image's url becomes mainImageUrl, or an
     * empty string when images is empty. Dates, campaign, shipping, description and rating are not
     * passed, so a trip through fromDeal and getDbDeal does not keep them.
     */
    fun getDbDeal(): Deal {
        return Deal(
            dealId = dealId,
            title = title,
            mainImageUrl = images.getOrNull(0)?.url ?: "",
            price = price,
            retail = retailPrice,
            isSoldOut = isSoldOut,
            sellerName = seller,
            sellerAccountId = sellerId,
            productId = productId,
            categoryCode = category,
            segmentingAttributes = segmentingAttributes,
        )
    }

    override fun describeContents() = 0

    /**
     * The order of writes is the wire format. If a write is inserted or moved here without the
     * same change in createFromParcel, every later field is read from the wrong position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dealId)
        out.writeLong(productId)
        out.writeString(title)
        out.writeDouble(price)
        out.writeDouble(retailPrice)
        // Instants go through Java serialization, and a null date is written and read back as
        // null.
        out.writeSerializable(startDate)
        out.writeSerializable(endDate)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (isSoldOut) 1 else 0)

        // seller info
        out.writeString(seller)
        out.writeLong(sellerId)
        out.writeString(sellerProfileUrl)
        out.writeFloat(sellerAvgRating)
        out.writeInt(sellerTotalRatings)

        // images
        out.writeInt(images.size)
        // Each image writes its own fields inline after the count, and the reader rebuilds exactly
        // that many images with the DealDetailsUiImage creator.
        images.forEach { it.writeToParcel(out, flags) }
        out.writeString(productInfo)
        out.writeString(finePrint)
        out.writeStringList(features)
        out.writeInt(if (isDeliveredElectronically) 1 else 0)

        // shipping
        out.writeDouble(shippingFirstItem)
        out.writeDouble(shippingAdditionalItems)

        // campaign
        if (campaign == null) {
            // A flag of 0 means no campaign data follows, and 1 means the campaign's own fields
            // come next.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            campaign.writeToParcel(out, flags)
        }

        out.writeSerializable(shipsByDate)

        // writeDouble has no null, so a flag marks presence. For example, null writes just 0,
        // while 4.5 writes 1 and then 4.5.
        if (averageShipTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(averageShipTime)
        }
        out.writeString(category)
        out.writeStringList(segmentingAttributes)
    }

    class Creator : Parcelable.Creator<DealUiData> {
        override fun createFromParcel(parcel: Parcel): DealUiData {
            // The !! reads for title, seller, productInfo, finePrint and features hold because
            // writeToParcel writes those from non-nullable properties.
            return DealUiData(
                dealId = parcel.readLong(),
                productId = parcel.readLong(),
                title = parcel.readString()!!,
                price = parcel.readDouble(),
                retailPrice = parcel.readDouble(),
                startDate = parcel.readSerializable() as Instant?,
                endDate = parcel.readSerializable() as Instant?,
                isSoldOut = parcel.readInt() != 0,

                // seller info
                seller = parcel.readString()!!,
                sellerId = parcel.readLong(),
                sellerProfileUrl = parcel.readString(),
                sellerAvgRating = parcel.readFloat(),
                sellerTotalRatings = parcel.readInt(),

                // images
                images = parcel.readInt().let { size ->
                    ArrayList<DealDetailsUiImage>(size).apply {
                        // The count read just before sets how many images are read, and it also
                        // sizes the ArrayList up front.
                        repeat(size) {
                            add(parcelableCreator<DealDetailsUiImage>().createFromParcel(parcel))
                        }
                    }
                },
                productInfo = parcel.readString()!!,
                finePrint = parcel.readString()!!,
                features = parcel.createStringArrayList()!!,
                isDeliveredElectronically = parcel.readInt() != 0,

                // shipping
                shippingFirstItem = parcel.readDouble(),
                shippingAdditionalItems = parcel.readDouble(),

                campaign = if (parcel.readInt() == 0) null else parcelableCreator<DealDetailsUiCampaign>().createFromParcel(parcel),
                shipsByDate = parcel.readSerializable() as Instant?,
                averageShipTime = if (parcel.readInt() == 0) null else parcel.readDouble(),
                category = parcel.readString(),
                segmentingAttributes = parcel.createStringArrayList()
            )
        }

        /**
         * Android uses this to allocate arrays of the parcelable type.
         */
        override fun newArray(size: Int) = arrayOfNulls<DealUiData>(size)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DealUiData> = Creator()

        /**
         * Returns null for a null receiver. Otherwise it maps the Deal, substituting 0, 0f, an
         * empty string or an empty list where the Deal's value is null.
         */
        fun Deal?.fromDeal() : DealUiData? {
            return if (this != null) {
                DealUiData(
                    dealId = dealId,
                    productId = productId,
                    title = title,
                    price = price,
                    retailPrice = retail,
                    startDate = startDate,
                    endDate = endDate,
                    isSoldOut = isSoldOut,

                    seller = sellerName,
                    sellerId = sellerAccountId,
                    sellerProfileUrl = sellerProfileImageUrl,
                    sellerAvgRating = averageRating?.toFloat() ?: 0f,
                    sellerTotalRatings = sellerReviewCount,

                    images = buildList {
                        // The main image is always first and flagged isMain, which is why
                        // getDbDeal can take index 0 as the main image url.
                        add(
                            DealDetailsUiImage(
                                url = mainImageUrl,
                                dealId = this@fromDeal.dealId,
                                isMain = true,
                            )
                        )
                        // When images is null, the list holds only the main image.
                        addAll(images?.map {
                            // The ratio is width over height, falling back to 1 when either side
                            // is not positive. For example, 800x400 gives 2.0, which is then
                            // capped to 1, while 400x800 gives 0.5, which is kept.
                            val aspectRatio = if (it.width > 0 && it.height > 0) {
                                it.width.toFloat() / it.height
                            } else {
                                1f
                            }
                            DealDetailsUiImage(
                                url = it.url,
                                dealId = it.dealId,
                                // cap the ratio at 1:1
                                aspectRatio = if (aspectRatio > 1f) { 1f } else { aspectRatio },
                                isMain = false,
                            )
                        } ?: emptyList())
                    },

                    productInfo = description ?: "",
                    finePrint = finePrint,
                    features = features?.map { it.feature } ?: emptyList(),
                    isDeliveredElectronically = isDeliveredElectronically,
                    shippingFirstItem = shippingFirstItem ?: 0.0,
                    shippingAdditionalItems = shippingAdditionalItems ?: 0.0,
                    campaign = campaigns?.getOrNull(0)?.let {
                        // Only the first campaign is used. Unparseable colors fall back to red for
                        // the background and white for the text.
                        DealDetailsUiCampaign(
                            contentDescription = it.name,
                            url = it.url,
                            bannerUrl = it.bannerImageUrl,
                            backgroundColorInt = it.backgroundColor.parseColor(Color.RED),
                            textColorInt = it.textColor.parseColor(Color.WHITE),
                            iconUrl = if (!it.monochromeIconUrl.isNullOrBlank()) {
                                // The monochrome icon is preferred whenever it is non-blank;
                                // otherwise iconImageUrl is used, even if null.
                                it.monochromeIconUrl
                            } else {
                                it.iconImageUrl
                            },
                            style = it.style,
                            iconText = it.mainText ?: "",
                        )
                    },
                    shipsByDate = shipsByDate,
                    averageShipTime = averageShipTime,
                    category = categoryCode,
                    segmentingAttributes = segmentingAttributes,
                )
            } else {
                null
            }
        }
    }
}
