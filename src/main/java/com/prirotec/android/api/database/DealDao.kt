/*
 * Room data-access interface for deal records and their child rows: variants, variant options,
 * images, image options, traits, trait options, features, campaigns, review metrics and hidden
 * ids. Writes go through separate single-entity insert methods, so callers store a deal and then
 * each child row themselves. The variant and trait inserts hand back the new row id. Reads come in
 * three kinds: Flow queries that Room re-emits when the queried tables change, suspend batch
 * lookups over id lists, and plain blocking calls that run on the caller's thread. Freshness
 * checks compare a deal's updatedAt with a cutoff the caller supplies, and the like-count updates
 * also set updatedAt.
 */
package com.prirotec.android.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.database.deals.DealCampaign
import com.prirotec.android.api.database.deals.DealFeature
import com.prirotec.android.api.database.deals.DealHiddenId
import com.prirotec.android.api.database.deals.DealImage
import com.prirotec.android.api.database.deals.DealImageOption
import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.database.deals.DealTrait
import com.prirotec.android.api.database.deals.DealTraitOption
import com.prirotec.android.api.database.deals.DealVariant
import com.prirotec.android.api.database.deals.DealVariantOption
import java.time.Instant
import java.util.ArrayList
import kotlinx.coroutines.flow.Flow

@Dao
interface DealDao {

    /**
     * Removes metric rows whose value is the literal 'n/a' or whose updatedAt falls before
     * SQLite's date one month back from now, and returns the number of rows deleted.
     */
    @Query("DELETE FROM deal_metrics WHERE value = 'n/a' or updatedAt < date('now','-1 month')")
    fun deleteOldMetrics(): Int

    @Insert
    suspend fun insert(deal: Deal)

    /**
     * Room maps only the first result row to a single String, so newest-first ordering yields the
     * latest logged attributes for the deal, or null when it has none.
     */
    @Query("SELECT segmentAttrsString FROM segment_audit WHERE dealId = :dealId ORDER BY loggedAt DESC")
    suspend fun getSegmentAttrsString(dealId: Long): String?

    @Insert
    suspend fun insert(variant: DealVariant): Long

    @Insert
    suspend fun insert(variantOption: DealVariantOption)

    @Insert
    suspend fun insert(image: DealImage)

    @Insert
    suspend fun insert(imageOption: DealImageOption)

    /**
     * Returns the SQLite row id of the new trait, which Room reports for a single-row insert.
     */
    @Insert
    suspend fun insert(trait: DealTrait): Long

    @Insert
    suspend fun insert(traitOption: DealTraitOption)

    @Insert
    suspend fun insert(feature: DealFeature)

    @Insert
    suspend fun insert(campaign: DealCampaign)

    @Transaction
    @Query("SELECT * FROM deals WHERE id = :dealId")
    fun findDealById(dealId: Long): Flow<Deal?>

    /**
     * Ids with no matching deal are simply absent from the result, and the row order comes from
     * SQLite rather than from the input list.
     */
    @Transaction
    @Query("SELECT * FROM deals WHERE id IN (:ids)")
    suspend fun findAllIn(ids: List<Long>): List<Deal>

    @Query("SELECT title FROM deals WHERE id = :dealId")
    fun findDealTitle(dealId: Long): Flow<String?>

    /**
     * Emits null while the deal has no review row, and emits again when that row changes.
     */
    @Query("SELECT * FROM deal_reviews WHERE dealId = :dealId")
    fun findReviewMetrics(dealId: Long): Flow<DealReviewMetrics?>

    @Transaction
    @Query("SELECT * FROM deal_reviews WHERE dealId IN (:dealIds)")
    suspend fun findAllReviewMetrics(dealIds: List<Long>): List<DealReviewMetrics>

    /**
     * Returns the deal's id when its updatedAt is after freshCutoff, and null when the deal is
     * stale or missing, so a non-null result means fresh.
     */
    @Query("SELECT id FROM deals WHERE id = :dealId AND updatedAt > :freshCutoff")
    fun isDealFresh(dealId: Long, freshCutoff: Instant): Long?

    @Query("SELECT id FROM deals WHERE (product_id = :dealId OR id = :dealId) AND (is_gold = 1 OR variant_count > 1)")
    fun findProductIdByDealId(dealId: Long): Long

    @Query("DELETE FROM deals WHERE expiration < :now + 86400")
    fun deleteExpiredDeals(now: Instant): Int

    @Query(value = "UPDATE `deals` SET `updatedAt` = :now WHERE id in ( :ids )")
    suspend fun updateTimeStamp(timestamp: Instant, dealIds: List<Long>)

    /**
     * Batch form of isDealFresh that returns only the ids that exist and are newer than
     * freshCutoff. An empty input list gives an empty result.
     */
    @Query("SELECT `id` FROM `deals` WHERE `id` IN ( :ids ) AND `updatedAt` > :freshCutoff")
    suspend fun findFreshIn(freshCutoff: Instant, ids: List<Long>): List<Long>

    @Query("SELECT * FROM deal_variants WHERE dealId = :dealId")
    fun findAllVariants(dealId: Long): ArrayList<DealVariant>

    @Query("SELECT * FROM deal_variant_options WHERE dealId = :dealId")
    fun findAllVariantOptions(dealId: Long): ArrayList<DealVariantOption>

    @Query("SELECT * FROM deal_images WHERE dealId = :dealId")
    fun findAllImages(dealId: Long): ArrayList<DealImage>

    @Query("SELECT * FROM deal_images WHERE id IN(:ids)")
    suspend fun findAllImagesIn(ids: List<Long>): List<DealImage>

    @Query("SELECT * FROM deal_traits WHERE dealId = :dealId")
    fun findAllTraits(dealId: Long): ArrayList<DealTrait>

    @Query("SELECT * FROM deal_trait_options WHERE dealId = :dealId")
    fun findAllTraitOptions(dealId: Long): ArrayList<DealTraitOption>

    @Query("SELECT * FROM deal_features WHERE dealId = :dealId")
    fun findAllFeatures(dealId: Long): ArrayList<DealFeature>

    @Query("SELECT * FROM deal_campaigns WHERE dealId = :dealId")
    fun findAllCampaigns(dealId: Long): ArrayList<DealCampaign>

    @Query("SELECT * FROM deal_campaigns WHERE dealId IN (:dealIds)")
    suspend fun findAllCampaignsIn(dealIds: List<Long>): List<DealCampaign>

    @Query("SELECT * FROM deal_image_options WHERE dealId = :dealId")
    fun findAllImageOptions(dealId: Long): ArrayList<DealImageOption>

    /**
     * The increment happens inside SQL, so concurrent calls cannot lose updates through a
     * read-then-write. An unknown dealId changes no rows.
     */
    @Query("UPDATE deals SET likeCount = likeCount + 1, updatedAt = :now WHERE id = :dealId")
    fun incrementLikeCount(dealId: Long, now: Instant)

    @Query("UPDATE deals SET likeCount = likeCount - 1, updatedAt = :now WHERE id = :dealId")
    fun decrementLikeCount(dealId: Long, now: Instant)

    @Query("DELETE FROM deals WHERE id= :dealId")
    suspend fun deleteHiddenId(dealId: Long)

    @Insert
    suspend fun insert(hiddenId: DealHiddenId)

    @Insert
    suspend fun insert(reviewMetrics: DealReviewMetrics)
}
