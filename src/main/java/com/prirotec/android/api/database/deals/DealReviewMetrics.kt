/*
 * Stores a product's review statistics, built either directly or from a DtoReviewMetrics that may
 * be null. The secondary constructor maps the DTO onto the primary one, turns missing star counts
 * into zero and always wraps size, width and recommendation data in non-null objects. The per-star
 * fractions are computed once, when the instance is built. The instance also records a timestamp
 * of its creation.
 */
package com.prirotec.android.api.database.deals

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.prirotec.android.api.services.dto.DtoReviewMetrics
import java.io.Serializable
import java.time.Instant

/**
 * Associates a Deal with Reviews and Ratings
 */
@Entity
data class DealReviewMetrics(
    val productId: Long,
    val reviewsAverageRating: Float?,
    val reviewsTotalCount: Int,
    val reviewsOneStarCount: Int,
    val reviewsTwoStarCount: Int,
    val reviewsThreeStarCount: Int,
    val reviewsFourStarCount: Int,
    val reviewsFiveStarCount: Int,
    val internalSizeRatingCounts: SizeRatingCounts?,
    val internalShoeWidthRatingCounts: ShoeWidthRatingCounts?,
    val customerRecommendsCount: CustomerRecommendsCount?
): Serializable {
    /**
     * It sits outside the constructor, so equality and hashing ignore it, and copy gives it back
     * 0.
     */
    @PrimaryKey(autoGenerate = false)
    var id : Long = 0

    /**
     * These are fractions, not percents: 3 five-star reviews out of 12 gives 0.25. When the total
     * is 0, as with a null DTO, each value is 0/0f, which is NaN.
     */
    val fiveStarPercent = reviewsFiveStarCount / reviewsTotalCount.toFloat()
    val fourStarPercent = reviewsFourStarCount / reviewsTotalCount.toFloat()
    val threeStarPercent =reviewsThreeStarCount / reviewsTotalCount.toFloat()
    val twoStarPercent = reviewsTwoStarCount / reviewsTotalCount.toFloat()
    val oneStarPercent = reviewsOneStarCount / reviewsTotalCount.toFloat()

    /**
     * Set to the moment of construction, and copy sets it again. It is left out of equality.
     */
    var reviewsTimeStamp: Instant = Instant.now()

    /**
     * A null DTO gives a null average and zero counts. The size and width counts stay nullable,
     * and the DTO's trueToSize becomes normalCount. The recommendation counts default to 0.
     */
    constructor(
        productId: Long,
        dtoReviewMetrics: DtoReviewMetrics?
    ) : this(
        productId = productId,
        reviewsAverageRating = dtoReviewMetrics?.averageRating,
        reviewsTotalCount = dtoReviewMetrics?.reviewsTotalCount ?: 0,
        reviewsOneStarCount = dtoReviewMetrics?.reviewsOneStarCount ?: 0,
        reviewsTwoStarCount = dtoReviewMetrics?.reviewsTwoStarCount ?: 0,
        reviewsThreeStarCount = dtoReviewMetrics?.reviewsThreeStarCount ?: 0,
        reviewsFourStarCount = dtoReviewMetrics?.reviewsFourStarCount ?: 0,
        reviewsFiveStarCount = dtoReviewMetrics?.reviewsFiveStarCount ?: 0,
        internalSizeRatingCounts =
        SizeRatingCounts(
            sizeRatingTotalCount = dtoReviewMetrics?.sizeRatingCounts?.sizeRatingTotalCount,
            verySmallCount = dtoReviewMetrics?.sizeRatingCounts?.verySmall,
            smallCount = dtoReviewMetrics?.sizeRatingCounts?.small,
            normalCount = dtoReviewMetrics?.sizeRatingCounts?.trueToSize,
            largeCount = dtoReviewMetrics?.sizeRatingCounts?.large,
            veryLargeCount = dtoReviewMetrics?.sizeRatingCounts?.veryLarge
        ),
        internalShoeWidthRatingCounts =
        ShoeWidthRatingCounts(
            shoeWidthRatingTotalCount = dtoReviewMetrics?.shoeWidthRatingCounts?.shoeWidthRatingTotalCount,
            widthNarrowCount = dtoReviewMetrics?.shoeWidthRatingCounts?.narrow,
            widthNormalCount = dtoReviewMetrics?.shoeWidthRatingCounts?.normal,
            widthWideCount = dtoReviewMetrics?.shoeWidthRatingCounts?.wide
        ),
        customerRecommendsCount =
        CustomerRecommendsCount(
            customersVoted = dtoReviewMetrics?.customerRecommendsCounts?.customersVoted ?: 0,
            customersRecommend = dtoReviewMetrics?.customerRecommendsCounts?.customersRecommend ?: 0,
            customersDontRecommend = dtoReviewMetrics?.customerRecommendsCounts?.customersDontRecommend ?: 0
        )
    )


}
