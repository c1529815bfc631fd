/*
 * Maps deal records and their related rows between Kotlin entity objects and SQLite tables through
 * Room. Writes go through insertion adapters that bind each entity field to a numbered placeholder
 * of an INSERT OR REPLACE statement. Fixed updates and deletes reuse shared prepared statements,
 * each acquired, bound, run inside a transaction and then released. Reads build a RoomSQLiteQuery,
 * bind its arguments up front, and turn each cursor row back into an entity, converting Instant
 * values through InstantLongConverter and booleans through 1 and 0. Suspending methods hand their
 * work to CoroutinesRoom.execute, blocking ones first assert that no suspending transaction is
 * active, and the Flow methods run their query again whenever the named table changes.
 */
package com.prirotec.android.api.database

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.prirotec.android.api.database.deals.CustomerRecommendsCount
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
import com.prirotec.android.api.database.deals.ShoeWidthRatingCounts
import com.prirotec.android.api.database.deals.SizeRatingCounts
import java.time.Duration
import java.time.Instant
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import org.json.JSONArray

/**
 * Holds one RoomDatabase and builds every adapter and shared statement from it in init, so each
 * method of the same instance writes and reads through one database and reuses statements rather
 * than compiling its SQL again on each call.
 */
public class DealDao_Impl(
  __db: RoomDatabase,
) : DealDao {
  /**
   * The database that every adapter, shared statement and query of this instance runs against; its
   * beginTransaction, setTransactionSuccessful and endTransaction calls bracket each write
   * performed below.
   */
  public val __db: RoomDatabase

  /**
   * Writes a Deal as one row of the deal table; its bind step fills 32 placeholders in the order
   * the column list names them, so the SQL and the bind calls must change together.
   */
  public val __insertionAdapterOfDeal: EntityInsertionAdapter<Deal>

  /**
   * Writes DealReviewMetrics into reviewMetrics, flattening its three nullable embedded count
   * groups into plain columns so that each group occupies a fixed block of placeholders.
   */
  public val __insertionAdapterOfDealReviewMetrics: EntityInsertionAdapter<DealReviewMetrics>

  /**
   * Built from DealCampaignInsertionAdapter at the end of the class; the insert(campaign) method
   * is its only caller here.
   */
  public val __insertionAdapterOfDealCampaign: EntityInsertionAdapter<DealCampaign>

  /**
   * Built from DealFeatureInsertionAdapter; each call writes one feature string for one deal as
   * its own row.
   */
  public val __insertionAdapterOfDealFeature: EntityInsertionAdapter<DealFeature>

  /**
   * Built from DealImageInsertionAdapter; rows it writes are read back by findAllImages and
   * findAllImagesIn, both keyed on dealId.
   */
  public val __insertionAdapterOfDealImage: EntityInsertionAdapter<DealImage>

  /**
   * Built from DealImageOptionInsertionAdapter; rows it writes are read back by
   * findAllImageOptions.
   */
  public val __insertionAdapterOfDealImageOption: EntityInsertionAdapter<DealImageOption>

  /**
   * No method shown here calls this adapter directly; insert(variant) passes this whole DAO to
   * InsertDealVariantCallable instead, and because the field is public it can be reached from
   * outside the class.
   */
  public val __insertionAdapterOfDealVariant: EntityInsertionAdapter<DealVariant>

  /**
   * Writes DealVariantOption rows whose variantId is the link that findAllVariantOptions later
   * joins on.
   */
  public val __insertionAdapterOfDealVariantOption: EntityInsertionAdapter<DealVariantOption>

  /**
   * Like the variant adapter, no method shown here calls it directly; insert(trait) passes this
   * DAO to InsertDealTraitCallable, and the field is public.
   */
  public val __insertionAdapterOfDealTrait: EntityInsertionAdapter<DealTrait>

  /**
   * Writes DealTraitOption rows keyed by traitId only, which findAllTraitOptions reaches through
   * the dealTrait table.
   */
  public val __insertionAdapterOfDealTraitOption: EntityInsertionAdapter<DealTraitOption>

  /**
   * Its statement writes only the dealId column of deal_hidden_ids; with OR REPLACE, an insert
   * that clashes on a unique key replaces the stored row instead of raising an error.
   */
  public val __insertionAdapterOfDealHiddenId: EntityInsertionAdapter<DealHiddenId>

  /**
   * Shared statement that adds one to likeCount of the deal row matching both a timestamp and a
   * dealId; incrementLikeCount acquires and releases it around each call.
   */
  public val __preparedStmtOfIncrementLikeCount: SharedSQLiteStatement

  /**
   * Counterpart of the increment statement that subtracts one, used only by decrementLikeCount
   * with the same placeholder order.
   */
  public val __preparedStmtOfDecrementLikeCount: SharedSQLiteStatement

  /**
   * Backs deleteExpiredDeals; its single placeholder is the cutoff Instant after conversion to a
   * Long.
   */
  public val __preparedStmtOfDeleteExpiredDeals: SharedSQLiteStatement

  /**
   * Backs deleteOldMetrics, which removes reviewMetrics rows whose reviewsTimeStamp is older than
   * the cutoff bound to its only placeholder.
   */
  public val __preparedStmtOfDeleteOldMetrics: SharedSQLiteStatement

  /**
   * Backs deleteHiddenId, which acquires it inside its callable so acquire, run and release all
   * happen on the thread that executes that callable.
   */
  public val __preparedStmtOfDeleteHiddenId: SharedSQLiteStatement

  public val __instantLongConverter: InstantLongConverter = InstantLongConverter()

  /**
   * Turns the segmentingAttributes text column back into a list when findAllIn and findDealById
   * read Deal rows; the write side builds the text with JSONArray directly instead of going
   * through this converter.
   */
  public val __stringListConverter: StringListConverter = StringListConverter


  /**
   * Builds every adapter and shared statement once, each tied to the same database passed to the
   * constructor, so later calls reuse them instead of creating new objects and compiling SQL again
   * per call.
   */
  init {
    this.__db = __db
    // The Deal adapter is written inline as an anonymous object rather than as an inner class; its
    // SQL and its bind order must stay in step with each other.
    this.__insertionAdapterOfDeal = object : EntityInsertionAdapter<Deal>(__db) {
      // Columns and placeholders pair up by position: 32 in all, the 31st being id wrapped in
      // nullif, so an id of 0 reaches SQLite as NULL instead of the number 0; if id is an
      // auto-assigned integer key, SQLite then picks the next value. OR REPLACE makes a row that
      // clashes on a key be deleted and replaced by the new one.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `deal` (`dealId`,`title`,`mainImageUrl`,`price`,`retail`,`moreOptionsLabel`,`isSoldOut`,`startDate`,`endDate`,`isDeliveredElectronically`,`shippingFirstItem`,`likeCount`,`description`,`finePrint`,`soldQuantity`,`remainingQuantity`,`shipsByDate`,`sellerName`,`sellerAccountId`,`sellerProfileImageUrl`,`averageRating`,`sellerReviewCount`,`productId`,`shippingAdditionalItems`,`averageShipTime`,`primaryCategoryId`,`categoryCode`,`segmentingAttributes`,`discount`,`url`,`id`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)"

      // Nullable fields become bindNull, so a missing value is stored as SQL NULL rather than as a
      // default. Moving a column in the SQL without moving its bind call here would shift every
      // later value into the wrong column.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Deal) {
        // dealId is a non-null Long bound unchanged, so 0 is stored as 0 here, unlike id at
        // position 31.
        statement.bindLong(1, entity.dealId)
        // A null title is written as NULL here, but findAllIn and findDealById read title with !!,
        // so a row stored this way throws later when it is loaded.
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpTitle)
        }
        val _tmpMainImageUrl: String? = entity.mainImageUrl
        if (_tmpMainImageUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpMainImageUrl)
        }
        // price and retail are non-null Doubles, so they are always bound, with no conversion or
        // rounding applied.
        statement.bindDouble(4, entity.price)
        statement.bindDouble(5, entity.retail)
        val _tmpMoreOptionsLabel: String? = entity.moreOptionsLabel
        if (_tmpMoreOptionsLabel == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpMoreOptionsLabel)
        }
        // SQLite has no boolean type: true is stored as 1 and false as 0, and the readers turn any
        // nonzero value back into true.
        val _tmp: Int = if (entity.isSoldOut) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmpStartDate: Instant? = entity.startDate
        // Instants pass through the same converter used when reading, so the stored Long and the
        // comparisons in deleteExpiredDeals, findFreshIn and isDealFresh share one representation;
        // a null result from the converter is bound as NULL.
        val _tmp_1: Long? = InstantLongConverter.fromInstantToLong(_tmpStartDate)
        if (_tmp_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp_1)
        }
        val _tmpEndDate: Instant? = entity.endDate
        val _tmp_2: Long? = InstantLongConverter.fromInstantToLong(_tmpEndDate)
        if (_tmp_2 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_2)
        }
        // Same 1 and 0 encoding as isSoldOut; reading back compares against 0, so both flags
        // round-trip unchanged.
        val _tmp_3: Int = if (entity.isDeliveredElectronically) 1 else 0
        statement.bindLong(10, _tmp_3.toLong())
        val _tmpShippingFirstItem: Double? = entity.shippingFirstItem
        if (_tmpShippingFirstItem == null) {
          statement.bindNull(11)
        } else {
          statement.bindDouble(11, _tmpShippingFirstItem)
        }
        // likeCount is an Int widened to Long; the increment and decrement statements later change
        // this column in place without rewriting the rest of the row.
        statement.bindLong(12, entity.likeCount.toLong())
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpDescription)
        }
        val _tmpFinePrint: String? = entity.finePrint
        if (_tmpFinePrint == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpFinePrint)
        }
        // Nullable counts keep NULL distinct from 0, so a missing soldQuantity or
        // remainingQuantity reads back as null rather than as zero.
        val _tmpSoldQuantity: Int? = entity.soldQuantity
        if (_tmpSoldQuantity == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpSoldQuantity.toLong())
        }
        val _tmpRemainingQuantity: Int? = entity.remainingQuantity
        if (_tmpRemainingQuantity == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpRemainingQuantity.toLong())
        }
        // shipsByDate follows the same Instant conversion as the start and end dates and is read
        // back as nullable.
        val _tmpShipsByDate: Instant? = entity.shipsByDate
        val _tmp_4: Long? = InstantLongConverter.fromInstantToLong(_tmpShipsByDate)
        if (_tmp_4 == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmp_4)
        }
        val _tmpSellerName: String? = entity.sellerName
        if (_tmpSellerName == null) {
          statement.bindNull(18)
        } else {
          statement.bindString(18, _tmpSellerName)
        }
        // sellerAccountId and productId at position 23 are non-null Longs; productId is the column
        // that findAllReviewMetrics joins on and that findProductIdByDealId returns.
        statement.bindLong(19, entity.sellerAccountId)
        val _tmpSellerProfileImageUrl: String? = entity.sellerProfileImageUrl
        if (_tmpSellerProfileImageUrl == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, _tmpSellerProfileImageUrl)
        }
        val _tmpAverageRating: Double? = entity.averageRating
        if (_tmpAverageRating == null) {
          statement.bindNull(21)
        } else {
          statement.bindDouble(21, _tmpAverageRating)
        }
        // sellerReviewCount and primaryCategoryId are non-null Ints, so they are always written, 0
        // included.
        statement.bindLong(22, entity.sellerReviewCount.toLong())
        statement.bindLong(23, entity.productId)
        val _tmpShippingAdditionalItems: Double? = entity.shippingAdditionalItems
        if (_tmpShippingAdditionalItems == null) {
          statement.bindNull(24)
        } else {
          statement.bindDouble(24, _tmpShippingAdditionalItems)
        }
        val _tmpAverageShipTime: Double? = entity.averageShipTime
        if (_tmpAverageShipTime == null) {
          statement.bindNull(25)
        } else {
          statement.bindDouble(25, _tmpAverageShipTime)
        }
        statement.bindLong(26, entity.primaryCategoryId.toLong())
        val _tmpCategoryCode: String? = entity.categoryCode
        if (_tmpCategoryCode == null) {
          statement.bindNull(27)
        } else {
          statement.bindString(27, _tmpCategoryCode)
        }
        val _tmpSegmentingAttributes: List<String>? = entity.segmentingAttributes
        // Empty lists are stored as NULL, others as a JSON array
        var _tmp_5: String? = null
        if (_tmpSegmentingAttributes != null && _tmpSegmentingAttributes.isNotEmpty()) {
          try {
            // JSONArray built from a collection writes each string as a quoted array element, so
            // listOf("S", "M") is stored as ["S","M"]; if building or serialising throws, the
            // value stays null and NULL is bound, the same as for an empty list.
            _tmp_5 = JSONArray(_tmpSegmentingAttributes).toString()
          } catch (e: Throwable) {
          }
        }
        if (_tmp_5 == null) {
          statement.bindNull(28)
        } else {
          statement.bindString(28, _tmp_5)
        }
        // discount is a nullable Int, so a deal without one stores NULL and reads back as null
        // rather than 0.
        val _tmpDiscount: Int? = entity.discount
        if (_tmpDiscount == null) {
          statement.bindNull(29)
        } else {
          statement.bindLong(29, _tmpDiscount.toLong())
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(30)
        } else {
          statement.bindString(30, _tmpUrl)
        }
        // id goes to position 31, inside nullif, so an id of 0 is written as NULL rather than as a
        // literal key.
        statement.bindLong(31, entity.id)
        // timestamp is the value that the freshness checks and the like-count statements compare
        // against; it may be bound as NULL here, but both Deal readers apply !! to it.
        val _tmpTimestamp: Instant? = entity.timestamp
        val _tmp_6: Long? = InstantLongConverter.fromInstantToLong(_tmpTimestamp)
        if (_tmp_6 == null) {
          statement.bindNull(32)
        } else {
          statement.bindLong(32, _tmp_6)
        }
      }
    }
    // Review metrics are looked up by productId, not by dealId; findReviewMetrics selects on that
    // column and findAllReviewMetrics joins through it.
    this.__insertionAdapterOfDealReviewMetrics = object : EntityInsertionAdapter<DealReviewMetrics>(__db) {
      // 23 columns: eight top-level rating values, then id through nullif at position 9, the
      // reviews time stamp at 10, and the three embedded groups flattened into positions 11 to 16,
      // 17 to 20 and 21 to 23.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `reviewMetrics` (`productId`,`reviewsAverageRating`,`reviewsTotalCount`,`reviewsOneStarCount`,`reviewsTwoStarCount`,`reviewsThreeStarCount`,`reviewsFourStarCount`,`reviewsFiveStarCount`,`id`,`reviewsTimeStamp`,`sizeRatingTotalCount`,`verySmallCount`,`smallCount`,`normalCount`,`largeCount`,`veryLargeCount`,`shoeWidthRatingTotalCount`,`widthNarrowCount`,`widthNormalCount`,`widthWideCount`,`customersVoted`,`customersRecommend`,`customersDontRecommend`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binding follows the column order of createQuery exactly, embedded group by embedded group,
      // so each group's fields always land in its own block.
      protected override fun bind(statement: SupportSQLiteStatement, entity: DealReviewMetrics) {
        statement.bindLong(1, entity.productId)
        // The Float rating is widened to Double for binding; reading it back with getFloat narrows
        // it again, so the round trip keeps the Float value.
        val _tmpReviewsAverageRating: Float? = entity.reviewsAverageRating
        if (_tmpReviewsAverageRating == null) {
          statement.bindNull(2)
        } else {
          statement.bindDouble(2, _tmpReviewsAverageRating.toDouble())
        }
        // The total and per-star counts are non-null Ints and are always written, 0 included.
        statement.bindLong(3, entity.reviewsTotalCount.toLong())
        statement.bindLong(4, entity.reviewsOneStarCount.toLong())
        statement.bindLong(5, entity.reviewsTwoStarCount.toLong())
        statement.bindLong(6, entity.reviewsThreeStarCount.toLong())
        statement.bindLong(7, entity.reviewsFourStarCount.toLong())
        statement.bindLong(8, entity.reviewsFiveStarCount.toLong())
        statement.bindLong(9, entity.id)
        // reviewsTimeStamp is the column deleteOldMetrics compares with its cutoff, and since NULL
        // < x is never true in SQL, a row written with NULL here is never removed by that delete.
        val _tmpReviewsTimeStamp: Instant? = entity.reviewsTimeStamp
        val _tmp: Long? = InstantLongConverter.fromInstantToLong(_tmpReviewsTimeStamp)
        if (_tmp == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp)
        }
        // A null embedded group writes NULL into all of its columns; a present one writes each
        // field, nulls included. Reading reverses this only partly: a present group whose fields
        // are all null comes back as a null group, not as an object of nulls.
        val _tmpInternalSizeRatingCounts: SizeRatingCounts? = entity.internalSizeRatingCounts
        if (_tmpInternalSizeRatingCounts != null) {
          if (_tmpInternalSizeRatingCounts.sizeRatingTotalCount == null) {
            statement.bindNull(11)
          } else {
            statement.bindLong(11, _tmpInternalSizeRatingCounts.sizeRatingTotalCount.toLong())
          }
          if (_tmpInternalSizeRatingCounts.verySmallCount == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmpInternalSizeRatingCounts.verySmallCount.toLong())
          }
          if (_tmpInternalSizeRatingCounts.smallCount == null) {
            statement.bindNull(13)
          } else {
            statement.bindLong(13, _tmpInternalSizeRatingCounts.smallCount.toLong())
          }
          if (_tmpInternalSizeRatingCounts.normalCount == null) {
            statement.bindNull(14)
          } else {
            statement.bindLong(14, _tmpInternalSizeRatingCounts.normalCount.toLong())
          }
          if (_tmpInternalSizeRatingCounts.largeCount == null) {
            statement.bindNull(15)
          } else {
            statement.bindLong(15, _tmpInternalSizeRatingCounts.largeCount.toLong())
          }
          if (_tmpInternalSizeRatingCounts.veryLargeCount == null) {
            statement.bindNull(16)
          } else {
            statement.bindLong(16, _tmpInternalSizeRatingCounts.veryLargeCount.toLong())
          }
        } else {
          statement.bindNull(11)
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
        }
        // Same pattern for the four shoe-width columns at positions 17 to 20.
        val _tmpInternalShoeWidthRatingCounts: ShoeWidthRatingCounts? = entity.internalShoeWidthRatingCounts
        if (_tmpInternalShoeWidthRatingCounts != null) {
          if (_tmpInternalShoeWidthRatingCounts.shoeWidthRatingTotalCount == null) {
            statement.bindNull(17)
          } else {
            statement.bindLong(17,
                _tmpInternalShoeWidthRatingCounts.shoeWidthRatingTotalCount.toLong())
          }
          if (_tmpInternalShoeWidthRatingCounts.widthNarrowCount == null) {
            statement.bindNull(18)
          } else {
            statement.bindLong(18, _tmpInternalShoeWidthRatingCounts.widthNarrowCount.toLong())
          }
          if (_tmpInternalShoeWidthRatingCounts.widthNormalCount == null) {
            statement.bindNull(19)
          } else {
            statement.bindLong(19, _tmpInternalShoeWidthRatingCounts.widthNormalCount.toLong())
          }
          if (_tmpInternalShoeWidthRatingCounts.widthWideCount == null) {
            statement.bindNull(20)
          } else {
            statement.bindLong(20, _tmpInternalShoeWidthRatingCounts.widthWideCount.toLong())
          }
        } else {
          statement.bindNull(17)
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
        }
        // Same pattern for the three recommendation counts at positions 21 to 23, the last block
        // of the statement.
        val _tmpCustomerRecommendsCount: CustomerRecommendsCount? = entity.customerRecommendsCount
        if (_tmpCustomerRecommendsCount != null) {
          if (_tmpCustomerRecommendsCount.customersVoted == null) {
            statement.bindNull(21)
          } else {
            statement.bindLong(21, _tmpCustomerRecommendsCount.customersVoted.toLong())
          }
          if (_tmpCustomerRecommendsCount.customersRecommend == null) {
            statement.bindNull(22)
          } else {
            statement.bindLong(22, _tmpCustomerRecommendsCount.customersRecommend.toLong())
          }
          if (_tmpCustomerRecommendsCount.customersDontRecommend == null) {
            statement.bindNull(23)
          } else {
            statement.bindLong(23, _tmpCustomerRecommendsCount.customersDontRecommend.toLong())
          }
        } else {
          statement.bindNull(21)
          statement.bindNull(22)
          statement.bindNull(23)
        }
      }
    }
    // The remaining adapters and shared statements come from private inner classes at the end of
    // the class, each built with the same database as the inline adapters above.
    this.__insertionAdapterOfDealCampaign = DealCampaignInsertionAdapter(__db)
    this.__insertionAdapterOfDealFeature = DealFeatureInsertionAdapter(__db)
    this.__insertionAdapterOfDealImage = DealImageInsertionAdapter(__db)
    this.__insertionAdapterOfDealImageOption = DealImageOptionInsertionAdapter(__db)
    this.__insertionAdapterOfDealVariant = DealVariantInsertionAdapter(__db)
    this.__insertionAdapterOfDealVariantOption = DealVariantOptionInsertionAdapter(__db)
    this.__insertionAdapterOfDealTrait = DealTraitInsertionAdapter(__db)
    this.__insertionAdapterOfDealTraitOption = DealTraitOptionInsertionAdapter(__db)
    this.__insertionAdapterOfDealHiddenId = DealHiddenIdInsertionAdapter(__db)
    // Shared statements compile their SQL when first acquired and are handed out again after
    // release, so building them here does no database work yet.
    this.__preparedStmtOfIncrementLikeCount = IncrementLikeCountStatement(__db)
    this.__preparedStmtOfDecrementLikeCount = DecrementLikeCountStatement(__db)
    this.__preparedStmtOfDeleteExpiredDeals = DeleteExpiredDealsStatement(__db)
    this.__preparedStmtOfDeleteOldMetrics = DeleteOldMetricsStatement(__db)
    this.__preparedStmtOfDeleteHiddenId = DeleteHiddenIdStatement(__db)
  }

  /**
   * Adds one to likeCount of each deal row whose timestamp equals the Instant argument, named
   * dealId, and whose dealId equals the Long argument, named timestamp. With no match, nothing
   * changes and nothing reports it, because the row count from executeUpdateDelete is dropped.
   */
  public override fun incrementLikeCount(timestamp: Long, dealId: Instant) {
    // Blocking method: the assertion fails fast if it is called inside a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction()
    // Takes the shared compiled statement; it is handed back with release in the finally block,
    // otherwise later calls would compile a new one each time.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfIncrementLikeCount.acquire()
    // Position 1 is the timestamp comparison in the SQL, so the converted Instant goes there; a
    // null conversion result binds NULL, and timestamp = NULL matches no row.
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(dealId)
    if (_tmp == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindLong(1, _tmp)
    }
    // Position 2 is the dealId comparison, and the Long argument is bound there unchanged.
    _stmt.bindLong(2, timestamp)
    // Binding happens before the transaction opens; the update runs inside it, and only
    // setTransactionSuccessful before endTransaction keeps the change, so an exception from the
    // update rolls it back.
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      // endTransaction runs even on failure and before release, so the statement is returned only
      // after the transaction has been closed.
      __db.endTransaction()
      __preparedStmtOfIncrementLikeCount.release(_stmt)
    }
  }

  /**
   * Mirror of incrementLikeCount that subtracts one, with the same argument placement: the Instant
   * fills the timestamp comparison and the Long fills the dealId comparison, and an unmatched pair
   * changes nothing.
   */
  public override fun decrementLikeCount(timestamp: Long, dealId: Instant) {
    __db.assertNotSuspendingTransaction()
    // Acquire, bind, run in a transaction and release follow the same order as in
    // incrementLikeCount.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDecrementLikeCount.acquire()
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(dealId)
    if (_tmp == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindLong(1, _tmp)
    }
    _stmt.bindLong(2, timestamp)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDecrementLikeCount.release(_stmt)
    }
  }

  /**
   * Deletes deal rows whose endDate is before the given Instant, is NULL, or is stored as 0, and
   * returns how many went. Example: if the cutoff converts to 1000, rows with endDate 999, NULL
   * and 0 are removed while 1000 and 1500 stay. The statement names only the deal table.
   */
  public override fun deleteExpiredDeals(endDate: Instant): Int {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteExpiredDeals.acquire()
    // The cutoff passes through the same converter that stored endDate, so both sides of endDate <
    // ? are Longs of one kind.
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(endDate)
    if (_tmp == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindLong(1, _tmp)
    }
    __db.beginTransaction()
    try {
      // executeUpdateDelete returns the number of rows the DELETE removed; it is captured inside
      // the try so the value is returned only after the transaction has been marked successful.
      val _result: Int = _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteExpiredDeals.release(_stmt)
    }
  }

  /**
   * The cutoff is computed at execution time as 30 days before now and bound through the same
   * converter that stores the timestamps.
   */
  public override fun deleteOldMetrics(): Int {
    // Returns the count of deleted reviewMetrics rows; rows whose reviewsTimeStamp is NULL are
    // kept, because NULL never compares less than the cutoff.
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteOldMetrics.acquire()
    // Duration.ofDays(30) is exactly 720 hours, so the cutoff is now minus 720 hours on the
    // Instant time line, unaffected by time zones or daylight-saving shifts; two calls a minute
    // apart use cutoffs a minute apart.
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(Instant.now().minus(Duration.ofDays(30)))
    if (_tmp == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindLong(1, _tmp)
    }
    __db.beginTransaction()
    try {
      // The deleted-row count is captured before the transaction is marked successful and is
      // returned only if no exception occurs.
      val _result: Int = _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteOldMetrics.release(_stmt)
    }
  }

  /**
   * Suspending delete of the deal_hidden_ids row for dealId. Passing true makes
   * CoroutinesRoom.execute run the callable on Room's transaction dispatcher, while the
   * transaction itself is opened by beginTransaction inside the callable; deleting an absent id
   * simply affects no row.
   */
  public override suspend fun deleteHiddenId(dealId: Long): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // Acquired inside call rather than before execute, so acquiring, binding, running and
      // releasing all happen together on the thread that runs the callable.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteHiddenId.acquire()
      _stmt.bindLong(1, dealId)
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __preparedStmtOfDeleteHiddenId.release(_stmt)
      }
    }
  })

  /**
   * Writes one Deal through its adapter inside a transaction, so a failed insert rolls back; the
   * adapter's OR REPLACE clause decides what happens when the row clashes with a stored key.
   */
  public override suspend fun insert(deal: Deal): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // The adapter's insert binds this entity and runs its statement; any row id it could
        // report is not returned by this method.
        __insertionAdapterOfDeal.insert(deal)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Stores one metrics row in a transaction; a row that clashes on a key is replaced under OR
   * REPLACE, and because reviewMetrics changes, flows from findReviewMetrics run their query
   * again.
   */
  public override suspend fun insert(metrics: DealReviewMetrics): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDealReviewMetrics.insert(metrics)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Same transactional single-row insert for a campaign; nothing is returned, so callers do not
   * learn the id assigned when the entity's id was 0.
   */
  public override suspend fun insert(campaign: DealCampaign): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDealCampaign.insert(campaign)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Stores one feature row for a deal; several features for one deal need one call each, each in
   * its own transaction.
   */
  public override suspend fun insert(feature: DealFeature): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDealFeature.insert(feature)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Stores one image row; findAllImages and findAllImagesIn return it afterwards through its
   * dealId.
   */
  public override suspend fun insert(image: DealImage): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDealImage.insert(image)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Stores one image option row for a deal through the same begin, insert, mark-successful and end
   * sequence as the other inserts.
   */
  public override suspend fun insert(imageOption: DealImageOption): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDealImageOption.insert(imageOption)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Unlike most inserts here, this returns a Long produced by InsertDealVariantCallable, which
   * receives this DAO and the variant; execute runs it on Room's transaction dispatcher.
   */
  public override suspend fun insert(variant: DealVariant): Long = CoroutinesRoom.execute(__db, true,
      InsertDealVariantCallable(this, variant))

  /**
   * Stores one variant option; its variantId must match a dealVariant.id for findAllVariantOptions
   * to return it.
   */
  public override suspend fun insert(variantOption: DealVariantOption): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDealVariantOption.insert(variantOption)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Returns the Long produced by InsertDealTraitCallable, which receives this DAO and the trait,
   * run the same way as the variant insert.
   */
  public override suspend fun insert(trait: DealTrait): Long = CoroutinesRoom.execute(__db, true,
      InsertDealTraitCallable(this, trait))

  /**
   * Stores one trait option keyed by traitId; findAllTraitOptions finds it through any dealTrait
   * row carrying that traitId.
   */
  public override suspend fun insert(traitOption: DealTraitOption): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDealTraitOption.insert(traitOption)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Stores one hidden dealId in its own transaction; deleteHiddenId removes it again by the same
   * id.
   */
  public override suspend fun insert(dealHiddenId: DealHiddenId): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDealHiddenId.insert(dealHiddenId)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Loads every dealImage row whose dealId appears in ids, in whatever order SQLite returns them;
   * the SQL is assembled per call because the number of placeholders follows the list size.
   */
  public override suspend fun findAllImagesIn(ids: List<Long>): List<DealImage> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM dealImage WHERE dealId IN (")
    val _inputSize: Int = ids.size
    // Example: ids [4, 9, 15] give IN (?,?,?) and three arguments; an empty list gives IN (),
    // which SQLite accepts and which matches no row, so the result is an empty list.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // _argCount must equal the placeholder count, since RoomSQLiteQuery sizes its argument slots
    // from it.
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Arguments are numbered from 1 in list order, so the i-th id fills the i-th placeholder.
    for (_item: Long? in ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindLong(_argIndex, _item)
      }
      _argIndex++
    }
    // The cancellation signal lets cancelling the calling coroutine interrupt the query while it
    // is running.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // false means this read needs no transaction dispatcher; the callable runs the already-bound
    // statement on Room's query side.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<DealImage>> {
      public override fun call(): List<DealImage> {
        // The cursor and the pooled RoomSQLiteQuery are both released in finally, even if reading
        // a row throws part way through.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Column indexes are looked up by name once, before the loop, so the column order of
          // SELECT * does not matter; a missing column throws here before any row is read.
          val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfWidth: Int = getColumnIndexOrThrow(_cursor, "width")
          val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          // getCount sizes the list to the number of rows before the loop starts.
          val _result: MutableList<DealImage> = ArrayList<DealImage>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item_1: DealImage
            val _tmpDealId: Long
            _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
            val _tmpUrl: String?
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            }
            val _tmpWidth: Int
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth)
            val _tmpHeight: Int
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight)
            // DealImage takes width, height, dealId and url in its constructor; a NULL url makes
            // the !! throw and aborts the whole read, not just that row.
            _item_1 = DealImage(_tmpWidth, _tmpHeight, _tmpDealId, _tmpUrl!!)
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            // id is not a constructor argument here, so it is set on the built object after
            // construction.
            _item_1.id = _tmpId
            _result.add(_item_1)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Blocking single-deal counterpart of findAllImagesIn: one fixed placeholder, run on the
   * caller's thread, returning a mutable ArrayList.
   */
  public override fun findAllImages(id: Long): ArrayList<DealImage> {
    val _sql: String = "SELECT * FROM dealImage WHERE dealId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // The assertion comes after binding but before the query, so misuse fails before any database
    // work.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfWidth: Int = getColumnIndexOrThrow(_cursor, "width")
      val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "height")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      // The cursor and statement are released in finally, on the caller's thread, since no
      // executor is involved here.
      val _result: ArrayList<DealImage> = ArrayList<DealImage>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DealImage
        val _tmpDealId: Long
        _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpWidth: Int
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth)
        val _tmpHeight: Int
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight)
        _item = DealImage(_tmpWidth, _tmpHeight, _tmpDealId, _tmpUrl!!)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Same per-call IN-list construction as findAllImagesIn, for dealCampaign rows; every text
   * column is nullable, so NULLs pass through as null fields instead of throwing.
   */
  public override suspend fun findAllCampaignsIn(ids: List<Long>): List<DealCampaign> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM dealCampaign WHERE dealId IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Long? in ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindLong(_argIndex, _item)
      }
      _argIndex++
    }
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // The statement is bound before execute and released inside the callable's finally once its
    // rows are read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<DealCampaign>> {
      public override fun call(): List<DealCampaign> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor,
              "description")
          val _cursorIndexOfIconImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "iconImageUrl")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfBannerImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "bannerImageUrl")
          val _cursorIndexOfLayout: Int = getColumnIndexOrThrow(_cursor, "layout")
          val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfBackgroundColor: Int = getColumnIndexOrThrow(_cursor,
              "backgroundColor")
          val _cursorIndexOfTextColor: Int = getColumnIndexOrThrow(_cursor, "textColor")
          val _cursorIndexOfMonochromeIconUrl: Int = getColumnIndexOrThrow(_cursor,
              "monochromeIconUrl")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _result: MutableList<DealCampaign> = ArrayList<DealCampaign>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item_1: DealCampaign
            val _tmpDealId: Long
            _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            val _tmpIconImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfIconImageUrl)) {
              _tmpIconImageUrl = null
            } else {
              _tmpIconImageUrl = _cursor.getString(_cursorIndexOfIconImageUrl)
            }
            val _tmpUrl: String?
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            }
            val _tmpBannerImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfBannerImageUrl)) {
              _tmpBannerImageUrl = null
            } else {
              _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl)
            }
            val _tmpLayout: String?
            if (_cursor.isNull(_cursorIndexOfLayout)) {
              _tmpLayout = null
            } else {
              _tmpLayout = _cursor.getString(_cursorIndexOfLayout)
            }
            val _tmpText: String?
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText)
            }
            val _tmpBackgroundColor: String?
            if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
              _tmpBackgroundColor = null
            } else {
              _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor)
            }
            val _tmpTextColor: String?
            if (_cursor.isNull(_cursorIndexOfTextColor)) {
              _tmpTextColor = null
            } else {
              _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor)
            }
            val _tmpMonochromeIconUrl: String?
            if (_cursor.isNull(_cursorIndexOfMonochromeIconUrl)) {
              _tmpMonochromeIconUrl = null
            } else {
              _tmpMonochromeIconUrl = _cursor.getString(_cursorIndexOfMonochromeIconUrl)
            }
            // The constructor takes eleven values in table column order, dealId first and
            // monochromeIconUrl last; id is assigned after construction.
            _item_1 = DealCampaign(_tmpDealId, _tmpName, _tmpDescription, _tmpIconImageUrl,
                _tmpUrl, _tmpBannerImageUrl, _tmpLayout, _tmpText, _tmpBackgroundColor,
                _tmpTextColor, _tmpMonochromeIconUrl)
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            _item_1.id = _tmpId
            _result.add(_item_1)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Blocking single-deal read of campaigns with the same NULL handling as findAllCampaignsIn,
   * returning a mutable ArrayList.
   */
  public override fun findAllCampaigns(id: Long): ArrayList<DealCampaign> {
    val _sql: String = "SELECT * FROM dealCampaign WHERE dealId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfIconImageUrl: Int = getColumnIndexOrThrow(_cursor, "iconImageUrl")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfBannerImageUrl: Int = getColumnIndexOrThrow(_cursor,
          "bannerImageUrl")
      val _cursorIndexOfLayout: Int = getColumnIndexOrThrow(_cursor, "layout")
      val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
      val _cursorIndexOfBackgroundColor: Int = getColumnIndexOrThrow(_cursor,
          "backgroundColor")
      val _cursorIndexOfTextColor: Int = getColumnIndexOrThrow(_cursor, "textColor")
      val _cursorIndexOfMonochromeIconUrl: Int = getColumnIndexOrThrow(_cursor,
          "monochromeIconUrl")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _result: ArrayList<DealCampaign> = ArrayList<DealCampaign>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DealCampaign
        val _tmpDealId: Long
        _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpIconImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfIconImageUrl)) {
          _tmpIconImageUrl = null
        } else {
          _tmpIconImageUrl = _cursor.getString(_cursorIndexOfIconImageUrl)
        }
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpBannerImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfBannerImageUrl)) {
          _tmpBannerImageUrl = null
        } else {
          _tmpBannerImageUrl = _cursor.getString(_cursorIndexOfBannerImageUrl)
        }
        val _tmpLayout: String?
        if (_cursor.isNull(_cursorIndexOfLayout)) {
          _tmpLayout = null
        } else {
          _tmpLayout = _cursor.getString(_cursorIndexOfLayout)
        }
        val _tmpText: String?
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText)
        }
        val _tmpBackgroundColor: String?
        if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
          _tmpBackgroundColor = null
        } else {
          _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor)
        }
        val _tmpTextColor: String?
        if (_cursor.isNull(_cursorIndexOfTextColor)) {
          _tmpTextColor = null
        } else {
          _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor)
        }
        val _tmpMonochromeIconUrl: String?
        if (_cursor.isNull(_cursorIndexOfMonochromeIconUrl)) {
          _tmpMonochromeIconUrl = null
        } else {
          _tmpMonochromeIconUrl = _cursor.getString(_cursorIndexOfMonochromeIconUrl)
        }
        // Built with the same eleven-value constructor order as in findAllCampaignsIn, so both
        // readers must change together if the entity changes.
        _item = DealCampaign(_tmpDealId, _tmpName, _tmpDescription, _tmpIconImageUrl, _tmpUrl,
            _tmpBannerImageUrl, _tmpLayout, _tmpText, _tmpBackgroundColor, _tmpTextColor,
            _tmpMonochromeIconUrl)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Loads Deal rows for the given dealIds; an id absent from the table yields no entry, so the
   * result can be shorter than ids and follows SQLite's order, not the list's.
   */
  public override suspend fun findAllIn(ids: List<Long>): List<Deal> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM deal WHERE dealId IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    // One placeholder per id and no other arguments, so the count equals the list size.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Long? in ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindLong(_argIndex, _item)
      }
      _argIndex++
    }
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<Deal>> {
      public override fun call(): List<Deal> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfMainImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "mainImageUrl")
          val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
          val _cursorIndexOfRetail: Int = getColumnIndexOrThrow(_cursor, "retail")
          val _cursorIndexOfMoreOptionsLabel: Int = getColumnIndexOrThrow(_cursor,
              "moreOptionsLabel")
          val _cursorIndexOfIsSoldOut: Int = getColumnIndexOrThrow(_cursor, "isSoldOut")
          val _cursorIndexOfStartDate: Int = getColumnIndexOrThrow(_cursor, "startDate")
          val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor, "endDate")
          val _cursorIndexOfIsDeliveredElectronically: Int = getColumnIndexOrThrow(_cursor,
              "isDeliveredElectronically")
          val _cursorIndexOfShippingFirstItem: Int = getColumnIndexOrThrow(_cursor,
              "shippingFirstItem")
          val _cursorIndexOfLikeCount: Int = getColumnIndexOrThrow(_cursor, "likeCount")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor,
              "description")
          val _cursorIndexOfFinePrint: Int = getColumnIndexOrThrow(_cursor, "finePrint")
          val _cursorIndexOfSoldQuantity: Int = getColumnIndexOrThrow(_cursor,
              "soldQuantity")
          val _cursorIndexOfRemainingQuantity: Int = getColumnIndexOrThrow(_cursor,
              "remainingQuantity")
          val _cursorIndexOfShipsByDate: Int = getColumnIndexOrThrow(_cursor,
              "shipsByDate")
          val _cursorIndexOfSellerName: Int = getColumnIndexOrThrow(_cursor, "sellerName")
          val _cursorIndexOfSellerAccountId: Int = getColumnIndexOrThrow(_cursor,
              "sellerAccountId")
          val _cursorIndexOfSellerProfileImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "sellerProfileImageUrl")
          val _cursorIndexOfAverageRating: Int = getColumnIndexOrThrow(_cursor,
              "averageRating")
          val _cursorIndexOfSellerReviewCount: Int = getColumnIndexOrThrow(_cursor,
              "sellerReviewCount")
          val _cursorIndexOfProductId: Int = getColumnIndexOrThrow(_cursor, "productId")
          val _cursorIndexOfShippingAdditionalItems: Int = getColumnIndexOrThrow(_cursor,
              "shippingAdditionalItems")
          val _cursorIndexOfAverageShipTime: Int = getColumnIndexOrThrow(_cursor,
              "averageShipTime")
          val _cursorIndexOfPrimaryCategoryId: Int = getColumnIndexOrThrow(_cursor,
              "primaryCategoryId")
          val _cursorIndexOfCategoryCode: Int = getColumnIndexOrThrow(_cursor,
              "categoryCode")
          val _cursorIndexOfSegmentingAttributes: Int = getColumnIndexOrThrow(_cursor,
              "segmentingAttributes")
          val _cursorIndexOfDiscount: Int = getColumnIndexOrThrow(_cursor, "discount")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          val _result: MutableList<Deal> = ArrayList<Deal>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item_1: Deal
            // Deal() starts empty and each column is copied into its property in turn, so a new
            // column needs both an index lookup above and an assignment here.
            _item_1 = Deal()
            val _tmpDealId: Long
            _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
            _item_1.dealId = _tmpDealId
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            // title, mainImageUrl, finePrint, sellerName and timestamp are read with !!, so a NULL
            // in any of them throws and the whole batch fails, not just that row.
            _item_1.title = _tmpTitle!!
            val _tmpMainImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfMainImageUrl)) {
              _tmpMainImageUrl = null
            } else {
              _tmpMainImageUrl = _cursor.getString(_cursorIndexOfMainImageUrl)
            }
            _item_1.mainImageUrl = _tmpMainImageUrl!!
            val _tmpPrice: Double
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
            _item_1.price = _tmpPrice
            val _tmpRetail: Double
            _tmpRetail = _cursor.getDouble(_cursorIndexOfRetail)
            _item_1.retail = _tmpRetail
            val _tmpMoreOptionsLabel: String?
            if (_cursor.isNull(_cursorIndexOfMoreOptionsLabel)) {
              _tmpMoreOptionsLabel = null
            } else {
              _tmpMoreOptionsLabel = _cursor.getString(_cursorIndexOfMoreOptionsLabel)
            }
            _item_1.moreOptionsLabel = _tmpMoreOptionsLabel
            val _tmpIsSoldOut: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsSoldOut)
            // Any nonzero stored value counts as true, matching the 1 written by the adapter.
            _tmpIsSoldOut = _tmp != 0
            _item_1.isSoldOut = _tmpIsSoldOut
            val _tmpStartDate: Instant?
            val _tmp_1: Long?
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate)
            }
            // startDate and endDate stay nullable, so whatever the converter returns for the
            // stored value is assigned as is.
            _tmpStartDate = InstantLongConverter.fromLongToInstant(_tmp_1)
            _item_1.startDate = _tmpStartDate
            val _tmpEndDate: Instant?
            val _tmp_2: Long?
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate)
            }
            _tmpEndDate = InstantLongConverter.fromLongToInstant(_tmp_2)
            _item_1.endDate = _tmpEndDate
            val _tmpIsDeliveredElectronically: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeliveredElectronically)
            _tmpIsDeliveredElectronically = _tmp_3 != 0
            _item_1.isDeliveredElectronically = _tmpIsDeliveredElectronically
            val _tmpShippingFirstItem: Double?
            if (_cursor.isNull(_cursorIndexOfShippingFirstItem)) {
              _tmpShippingFirstItem = null
            } else {
              _tmpShippingFirstItem = _cursor.getDouble(_cursorIndexOfShippingFirstItem)
            }
            _item_1.shippingFirstItem = _tmpShippingFirstItem
            val _tmpLikeCount: Int
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount)
            _item_1.likeCount = _tmpLikeCount
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            _item_1.description = _tmpDescription
            val _tmpFinePrint: String?
            if (_cursor.isNull(_cursorIndexOfFinePrint)) {
              _tmpFinePrint = null
            } else {
              _tmpFinePrint = _cursor.getString(_cursorIndexOfFinePrint)
            }
            _item_1.finePrint = _tmpFinePrint!!
            val _tmpSoldQuantity: Int?
            if (_cursor.isNull(_cursorIndexOfSoldQuantity)) {
              _tmpSoldQuantity = null
            } else {
              _tmpSoldQuantity = _cursor.getInt(_cursorIndexOfSoldQuantity)
            }
            _item_1.soldQuantity = _tmpSoldQuantity
            val _tmpRemainingQuantity: Int?
            if (_cursor.isNull(_cursorIndexOfRemainingQuantity)) {
              _tmpRemainingQuantity = null
            } else {
              _tmpRemainingQuantity = _cursor.getInt(_cursorIndexOfRemainingQuantity)
            }
            _item_1.remainingQuantity = _tmpRemainingQuantity
            val _tmpShipsByDate: Instant?
            val _tmp_4: Long?
            if (_cursor.isNull(_cursorIndexOfShipsByDate)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfShipsByDate)
            }
            _tmpShipsByDate = InstantLongConverter.fromLongToInstant(_tmp_4)
            _item_1.shipsByDate = _tmpShipsByDate
            val _tmpSellerName: String?
            if (_cursor.isNull(_cursorIndexOfSellerName)) {
              _tmpSellerName = null
            } else {
              _tmpSellerName = _cursor.getString(_cursorIndexOfSellerName)
            }
            _item_1.sellerName = _tmpSellerName!!
            val _tmpSellerAccountId: Long
            _tmpSellerAccountId = _cursor.getLong(_cursorIndexOfSellerAccountId)
            _item_1.sellerAccountId = _tmpSellerAccountId
            val _tmpSellerProfileImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfSellerProfileImageUrl)) {
              _tmpSellerProfileImageUrl = null
            } else {
              _tmpSellerProfileImageUrl = _cursor.getString(_cursorIndexOfSellerProfileImageUrl)
            }
            _item_1.sellerProfileImageUrl = _tmpSellerProfileImageUrl
            val _tmpAverageRating: Double?
            if (_cursor.isNull(_cursorIndexOfAverageRating)) {
              _tmpAverageRating = null
            } else {
              _tmpAverageRating = _cursor.getDouble(_cursorIndexOfAverageRating)
            }
            _item_1.averageRating = _tmpAverageRating
            val _tmpSellerReviewCount: Int
            _tmpSellerReviewCount = _cursor.getInt(_cursorIndexOfSellerReviewCount)
            _item_1.sellerReviewCount = _tmpSellerReviewCount
            val _tmpProductId: Long
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId)
            _item_1.productId = _tmpProductId
            val _tmpShippingAdditionalItems: Double?
            if (_cursor.isNull(_cursorIndexOfShippingAdditionalItems)) {
              _tmpShippingAdditionalItems = null
            } else {
              _tmpShippingAdditionalItems = _cursor.getDouble(_cursorIndexOfShippingAdditionalItems)
            }
            _item_1.shippingAdditionalItems = _tmpShippingAdditionalItems
            val _tmpAverageShipTime: Double?
            if (_cursor.isNull(_cursorIndexOfAverageShipTime)) {
              _tmpAverageShipTime = null
            } else {
              _tmpAverageShipTime = _cursor.getDouble(_cursorIndexOfAverageShipTime)
            }
            _item_1.averageShipTime = _tmpAverageShipTime
            val _tmpPrimaryCategoryId: Int
            _tmpPrimaryCategoryId = _cursor.getInt(_cursorIndexOfPrimaryCategoryId)
            _item_1.primaryCategoryId = _tmpPrimaryCategoryId
            val _tmpCategoryCode: String?
            if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
              _tmpCategoryCode = null
            } else {
              _tmpCategoryCode = _cursor.getString(_cursorIndexOfCategoryCode)
            }
            _item_1.categoryCode = _tmpCategoryCode
            val _tmpSegmentingAttributes: List<String>?
            val _tmp_5: String?
            if (_cursor.isNull(_cursorIndexOfSegmentingAttributes)) {
              _tmp_5 = null
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfSegmentingAttributes)
            }
            // The adapter wrote an empty list as NULL, so an empty list and a missing one both
            // reach this converter as null and come back the same way.
            _tmpSegmentingAttributes = __stringListConverter.fromStringToList(_tmp_5)
            _item_1.segmentingAttributes = _tmpSegmentingAttributes
            val _tmpDiscount: Int?
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null
            } else {
              _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount)
            }
            _item_1.discount = _tmpDiscount
            val _tmpUrl: String?
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            }
            _item_1.url = _tmpUrl
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            _item_1.id = _tmpId
            val _tmpTimestamp: Instant?
            val _tmp_6: Long?
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_6 = null
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfTimestamp)
            }
            _tmpTimestamp = InstantLongConverter.fromLongToInstant(_tmp_6)
            _item_1.timestamp = _tmpTimestamp!!
            _result.add(_item_1)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns a Flow that emits the Deal with this dealId, or null when no row matches, and emits
   * again each time the deal table changes, whether or not this particular row did.
   */
  public override fun findDealById(id: Long): Flow<Deal?> {
    val _sql: String = "SELECT * FROM deal WHERE dealId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // arrayOf("deal") names the table whose changes trigger a new emission; false means the query
    // is not run on the transaction dispatcher.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("deal"), object : Callable<Deal?> {
      public override fun call(): Deal? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
          val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfMainImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "mainImageUrl")
          val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
          val _cursorIndexOfRetail: Int = getColumnIndexOrThrow(_cursor, "retail")
          val _cursorIndexOfMoreOptionsLabel: Int = getColumnIndexOrThrow(_cursor,
              "moreOptionsLabel")
          val _cursorIndexOfIsSoldOut: Int = getColumnIndexOrThrow(_cursor, "isSoldOut")
          val _cursorIndexOfStartDate: Int = getColumnIndexOrThrow(_cursor, "startDate")
          val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor, "endDate")
          val _cursorIndexOfIsDeliveredElectronically: Int = getColumnIndexOrThrow(_cursor,
              "isDeliveredElectronically")
          val _cursorIndexOfShippingFirstItem: Int = getColumnIndexOrThrow(_cursor,
              "shippingFirstItem")
          val _cursorIndexOfLikeCount: Int = getColumnIndexOrThrow(_cursor, "likeCount")
          val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor,
              "description")
          val _cursorIndexOfFinePrint: Int = getColumnIndexOrThrow(_cursor, "finePrint")
          val _cursorIndexOfSoldQuantity: Int = getColumnIndexOrThrow(_cursor,
              "soldQuantity")
          val _cursorIndexOfRemainingQuantity: Int = getColumnIndexOrThrow(_cursor,
              "remainingQuantity")
          val _cursorIndexOfShipsByDate: Int = getColumnIndexOrThrow(_cursor,
              "shipsByDate")
          val _cursorIndexOfSellerName: Int = getColumnIndexOrThrow(_cursor, "sellerName")
          val _cursorIndexOfSellerAccountId: Int = getColumnIndexOrThrow(_cursor,
              "sellerAccountId")
          val _cursorIndexOfSellerProfileImageUrl: Int = getColumnIndexOrThrow(_cursor,
              "sellerProfileImageUrl")
          val _cursorIndexOfAverageRating: Int = getColumnIndexOrThrow(_cursor,
              "averageRating")
          val _cursorIndexOfSellerReviewCount: Int = getColumnIndexOrThrow(_cursor,
              "sellerReviewCount")
          val _cursorIndexOfProductId: Int = getColumnIndexOrThrow(_cursor, "productId")
          val _cursorIndexOfShippingAdditionalItems: Int = getColumnIndexOrThrow(_cursor,
              "shippingAdditionalItems")
          val _cursorIndexOfAverageShipTime: Int = getColumnIndexOrThrow(_cursor,
              "averageShipTime")
          val _cursorIndexOfPrimaryCategoryId: Int = getColumnIndexOrThrow(_cursor,
              "primaryCategoryId")
          val _cursorIndexOfCategoryCode: Int = getColumnIndexOrThrow(_cursor,
              "categoryCode")
          val _cursorIndexOfSegmentingAttributes: Int = getColumnIndexOrThrow(_cursor,
              "segmentingAttributes")
          val _cursorIndexOfDiscount: Int = getColumnIndexOrThrow(_cursor, "discount")
          val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          val _result: Deal?
          if (_cursor.moveToFirst()) {
            _result = Deal()
            val _tmpDealId: Long
            _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
            _result.dealId = _tmpDealId
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            _result.title = _tmpTitle!!
            val _tmpMainImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfMainImageUrl)) {
              _tmpMainImageUrl = null
            } else {
              _tmpMainImageUrl = _cursor.getString(_cursorIndexOfMainImageUrl)
            }
            _result.mainImageUrl = _tmpMainImageUrl!!
            val _tmpPrice: Double
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
            _result.price = _tmpPrice
            val _tmpRetail: Double
            _tmpRetail = _cursor.getDouble(_cursorIndexOfRetail)
            _result.retail = _tmpRetail
            val _tmpMoreOptionsLabel: String?
            if (_cursor.isNull(_cursorIndexOfMoreOptionsLabel)) {
              _tmpMoreOptionsLabel = null
            } else {
              _tmpMoreOptionsLabel = _cursor.getString(_cursorIndexOfMoreOptionsLabel)
            }
            _result.moreOptionsLabel = _tmpMoreOptionsLabel
            val _tmpIsSoldOut: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsSoldOut)
            _tmpIsSoldOut = _tmp != 0
            _result.isSoldOut = _tmpIsSoldOut
            val _tmpStartDate: Instant?
            val _tmp_1: Long?
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate)
            }
            _tmpStartDate = InstantLongConverter.fromLongToInstant(_tmp_1)
            _result.startDate = _tmpStartDate
            val _tmpEndDate: Instant?
            val _tmp_2: Long?
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate)
            }
            _tmpEndDate = InstantLongConverter.fromLongToInstant(_tmp_2)
            _result.endDate = _tmpEndDate
            val _tmpIsDeliveredElectronically: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeliveredElectronically)
            _tmpIsDeliveredElectronically = _tmp_3 != 0
            _result.isDeliveredElectronically = _tmpIsDeliveredElectronically
            val _tmpShippingFirstItem: Double?
            if (_cursor.isNull(_cursorIndexOfShippingFirstItem)) {
              _tmpShippingFirstItem = null
            } else {
              _tmpShippingFirstItem = _cursor.getDouble(_cursorIndexOfShippingFirstItem)
            }
            _result.shippingFirstItem = _tmpShippingFirstItem
            val _tmpLikeCount: Int
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount)
            _result.likeCount = _tmpLikeCount
            val _tmpDescription: String?
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
            }
            _result.description = _tmpDescription
            val _tmpFinePrint: String?
            if (_cursor.isNull(_cursorIndexOfFinePrint)) {
              _tmpFinePrint = null
            } else {
              _tmpFinePrint = _cursor.getString(_cursorIndexOfFinePrint)
            }
            _result.finePrint = _tmpFinePrint!!
            val _tmpSoldQuantity: Int?
            if (_cursor.isNull(_cursorIndexOfSoldQuantity)) {
              _tmpSoldQuantity = null
            } else {
              _tmpSoldQuantity = _cursor.getInt(_cursorIndexOfSoldQuantity)
            }
            _result.soldQuantity = _tmpSoldQuantity
            val _tmpRemainingQuantity: Int?
            if (_cursor.isNull(_cursorIndexOfRemainingQuantity)) {
              _tmpRemainingQuantity = null
            } else {
              _tmpRemainingQuantity = _cursor.getInt(_cursorIndexOfRemainingQuantity)
            }
            _result.remainingQuantity = _tmpRemainingQuantity
            val _tmpShipsByDate: Instant?
            val _tmp_4: Long?
            if (_cursor.isNull(_cursorIndexOfShipsByDate)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfShipsByDate)
            }
            _tmpShipsByDate = InstantLongConverter.fromLongToInstant(_tmp_4)
            _result.shipsByDate = _tmpShipsByDate
            val _tmpSellerName: String?
            if (_cursor.isNull(_cursorIndexOfSellerName)) {
              _tmpSellerName = null
            } else {
              _tmpSellerName = _cursor.getString(_cursorIndexOfSellerName)
            }
            _result.sellerName = _tmpSellerName!!
            val _tmpSellerAccountId: Long
            _tmpSellerAccountId = _cursor.getLong(_cursorIndexOfSellerAccountId)
            _result.sellerAccountId = _tmpSellerAccountId
            val _tmpSellerProfileImageUrl: String?
            if (_cursor.isNull(_cursorIndexOfSellerProfileImageUrl)) {
              _tmpSellerProfileImageUrl = null
            } else {
              _tmpSellerProfileImageUrl = _cursor.getString(_cursorIndexOfSellerProfileImageUrl)
            }
            _result.sellerProfileImageUrl = _tmpSellerProfileImageUrl
            val _tmpAverageRating: Double?
            if (_cursor.isNull(_cursorIndexOfAverageRating)) {
              _tmpAverageRating = null
            } else {
              _tmpAverageRating = _cursor.getDouble(_cursorIndexOfAverageRating)
            }
            _result.averageRating = _tmpAverageRating
            val _tmpSellerReviewCount: Int
            _tmpSellerReviewCount = _cursor.getInt(_cursorIndexOfSellerReviewCount)
            _result.sellerReviewCount = _tmpSellerReviewCount
            val _tmpProductId: Long
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId)
            _result.productId = _tmpProductId
            val _tmpShippingAdditionalItems: Double?
            if (_cursor.isNull(_cursorIndexOfShippingAdditionalItems)) {
              _tmpShippingAdditionalItems = null
            } else {
              _tmpShippingAdditionalItems = _cursor.getDouble(_cursorIndexOfShippingAdditionalItems)
            }
            _result.shippingAdditionalItems = _tmpShippingAdditionalItems
            val _tmpAverageShipTime: Double?
            if (_cursor.isNull(_cursorIndexOfAverageShipTime)) {
              _tmpAverageShipTime = null
            } else {
              _tmpAverageShipTime = _cursor.getDouble(_cursorIndexOfAverageShipTime)
            }
            _result.averageShipTime = _tmpAverageShipTime
            val _tmpPrimaryCategoryId: Int
            _tmpPrimaryCategoryId = _cursor.getInt(_cursorIndexOfPrimaryCategoryId)
            _result.primaryCategoryId = _tmpPrimaryCategoryId
            val _tmpCategoryCode: String?
            if (_cursor.isNull(_cursorIndexOfCategoryCode)) {
              _tmpCategoryCode = null
            } else {
              _tmpCategoryCode = _cursor.getString(_cursorIndexOfCategoryCode)
            }
            _result.categoryCode = _tmpCategoryCode
            val _tmpSegmentingAttributes: List<String>?
            val _tmp_5: String?
            if (_cursor.isNull(_cursorIndexOfSegmentingAttributes)) {
              _tmp_5 = null
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfSegmentingAttributes)
            }
            _tmpSegmentingAttributes = __stringListConverter.fromStringToList(_tmp_5)
            _result.segmentingAttributes = _tmpSegmentingAttributes
            val _tmpDiscount: Int?
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null
            } else {
              _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount)
            }
            _result.discount = _tmpDiscount
            val _tmpUrl: String?
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            }
            _result.url = _tmpUrl
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            _result.id = _tmpId
            val _tmpTimestamp: Instant?
            val _tmp_6: Long?
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_6 = null
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfTimestamp)
            }
            _tmpTimestamp = InstantLongConverter.fromLongToInstant(_tmp_6)
            _result.timestamp = _tmpTimestamp!!
          } else {
            // No matching row yields null rather than an exception, so deleting the deal makes the
            // flow emit null.
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The statement is released only when this callable is finalized, not in call, because the
      // flow runs the same bound statement again on each table change; releasing it after the
      // first run would return it to the pool while still in use.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits the title for a dealId, running again on every deal table change; null means either no
   * row or a NULL title, and callers cannot tell which.
   */
  public override fun findDealTitle(id: Long): Flow<String?> {
    val _sql: String = "SELECT title FROM deal WHERE dealId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("deal"), object : Callable<String?> {
      public override fun call(): String? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: String?
          if (_cursor.moveToFirst()) {
            // Column 0 is title, the only selected column, so no name lookup is needed.
            if (_cursor.isNull(0)) {
              _result = null
            } else {
              _result = _cursor.getString(0)
            }
          } else {
            _result = null
          }
          // The cursor is closed after each run, while the statement stays bound for the next run
          // until finalize.
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns the raw stored segmentingAttributes text without the list conversion the Deal readers
   * apply: null for no row and for a NULL column, and so for a deal stored with an empty or
   * missing list.
   */
  public override suspend fun getSegmentAttrsString(dealId: Long): String? {
    // SQLite treats == and = alike, so this compares dealId exactly as the other queries do.
    val _sql: String = "SELECT segmentingAttributes FROM deal WHERE dealId == ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, dealId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<String?> {
      public override fun call(): String? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: String?
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null
            } else {
              _result = _cursor.getString(0)
            }
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns the dealIds from the list whose stored timestamp is at or after a cutoff. The
   * List<Long> parameter, named timestamp, supplies the dealIds, while the Instant parameter,
   * named ids, supplies the cutoff.
   */
  public override suspend fun findFreshIn(ids: Instant, timestamp: List<Long>): List<Long> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT dealId FROM deal WHERE dealId IN (")
    val _inputSize: Int = timestamp.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    // The cutoff placeholder follows the list, so its argument index depends on the list size.
    _stringBuilder.append(" AND timestamp >= ?")
    val _sql: String = _stringBuilder.toString()
    // One more argument than the list size, counting the cutoff placeholder.
    val _argCount: Int = 1 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Long? in timestamp) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindLong(_argIndex, _item)
      }
      _argIndex++
    }
    // Example: three ids fill arguments 1 to 3, so the cutoff goes to 1 + 3 = 4; with an empty
    // list it is argument 1. Setting the index here keeps that true whatever the loop did.
    _argIndex = 1 + _inputSize
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(ids)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp)
    }
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<Long>> {
      public override fun call(): List<Long> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<Long> = ArrayList<Long>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item_1: Long
            // Only dealId is selected, so column 0 is read directly; rows with a NULL timestamp
            // never pass timestamp >= ? and are left out.
            _item_1 = _cursor.getLong(0)
            _result.add(_item_1)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Blocking check that returns the id when a deal row with that dealId has a timestamp at or
   * after the given Instant and a non-NULL description, and null otherwise; a row stored without a
   * description counts as not fresh however recent it is.
   */
  public override fun isDealFresh(id: Long, timestamp: Instant): Long? {
    val _sql: String = "SELECT dealId FROM deal WHERE dealId = ? AND timestamp >= ? AND description IS NOT NULL"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // Example: id 42 with a cutoff that converts to 500 matches a row with timestamp 600 and any
    // description, but not one with timestamp 499 or with description NULL.
    _argIndex = 2
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(timestamp)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp)
    }
    // Asserted after both arguments are bound, just before the blocking query runs on the caller's
    // thread.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Long?
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null
        } else {
          _result = _cursor.getLong(0)
        }
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Sets the timestamp of every deal whose dealId is in ids to the given Instant inside one
   * transaction, so either all listed rows change or none do; ids with no row are ignored.
   */
  public override suspend fun updateTimeStamp(timestamp: Instant, ids: List<Long>): Unit {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // The SQL is built inside call and compiled with compileStatement on each run, since the
        // placeholder count varies; no shared statement is acquired, so there is no release step.
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("UPDATE deal SET timestamp = ? WHERE dealId IN (")
        appendPlaceholders(_stringBuilder, ids.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
        val _tmp: Long? = InstantLongConverter.fromInstantToLong(timestamp)
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp)
        }
        // The timestamp takes argument 1, so the ids start at 2. Example: ids [4, 8] give UPDATE
        // deal SET timestamp = ? WHERE dealId IN (?,?) with arguments time, 4, 8.
        var _argIndex: Int = 2
        for (_item: Long? in ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, _item)
          }
          _argIndex++
        }
        // The transaction opens after compiling and binding, so only the update itself runs inside
        // it.
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Emits the reviewMetrics row for a productId, or null, and runs again each time that table
   * changes; embedded groups are rebuilt as in findAllReviewMetrics.
   */
  public override fun findReviewMetrics(productId: Long): Flow<DealReviewMetrics?> {
    val _sql: String = "SELECT * FROM reviewMetrics WHERE productId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, productId)
    // Only reviewMetrics is observed, so changes to deal do not trigger a new emission here.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("reviewMetrics"), object :
        Callable<DealReviewMetrics?> {
      public override fun call(): DealReviewMetrics? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfProductId: Int = getColumnIndexOrThrow(_cursor, "productId")
          val _cursorIndexOfReviewsAverageRating: Int = getColumnIndexOrThrow(_cursor,
              "reviewsAverageRating")
          val _cursorIndexOfReviewsTotalCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsTotalCount")
          val _cursorIndexOfReviewsOneStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsOneStarCount")
          val _cursorIndexOfReviewsTwoStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsTwoStarCount")
          val _cursorIndexOfReviewsThreeStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsThreeStarCount")
          val _cursorIndexOfReviewsFourStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsFourStarCount")
          val _cursorIndexOfReviewsFiveStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsFiveStarCount")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfReviewsTimeStamp: Int = getColumnIndexOrThrow(_cursor,
              "reviewsTimeStamp")
          val _cursorIndexOfSizeRatingTotalCount: Int = getColumnIndexOrThrow(_cursor,
              "sizeRatingTotalCount")
          val _cursorIndexOfVerySmallCount: Int = getColumnIndexOrThrow(_cursor,
              "verySmallCount")
          val _cursorIndexOfSmallCount: Int = getColumnIndexOrThrow(_cursor, "smallCount")
          val _cursorIndexOfNormalCount: Int = getColumnIndexOrThrow(_cursor,
              "normalCount")
          val _cursorIndexOfLargeCount: Int = getColumnIndexOrThrow(_cursor, "largeCount")
          val _cursorIndexOfVeryLargeCount: Int = getColumnIndexOrThrow(_cursor,
              "veryLargeCount")
          val _cursorIndexOfShoeWidthRatingTotalCount: Int = getColumnIndexOrThrow(_cursor,
              "shoeWidthRatingTotalCount")
          val _cursorIndexOfWidthNarrowCount: Int = getColumnIndexOrThrow(_cursor,
              "widthNarrowCount")
          val _cursorIndexOfWidthNormalCount: Int = getColumnIndexOrThrow(_cursor,
              "widthNormalCount")
          val _cursorIndexOfWidthWideCount: Int = getColumnIndexOrThrow(_cursor,
              "widthWideCount")
          val _cursorIndexOfCustomersVoted: Int = getColumnIndexOrThrow(_cursor,
              "customersVoted")
          val _cursorIndexOfCustomersRecommend: Int = getColumnIndexOrThrow(_cursor,
              "customersRecommend")
          val _cursorIndexOfCustomersDontRecommend: Int = getColumnIndexOrThrow(_cursor,
              "customersDontRecommend")
          val _result: DealReviewMetrics?
          if (_cursor.moveToFirst()) {
            val _tmpProductId: Long
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId)
            val _tmpReviewsAverageRating: Float?
            if (_cursor.isNull(_cursorIndexOfReviewsAverageRating)) {
              _tmpReviewsAverageRating = null
            } else {
              _tmpReviewsAverageRating = _cursor.getFloat(_cursorIndexOfReviewsAverageRating)
            }
            val _tmpReviewsTotalCount: Int
            _tmpReviewsTotalCount = _cursor.getInt(_cursorIndexOfReviewsTotalCount)
            val _tmpReviewsOneStarCount: Int
            _tmpReviewsOneStarCount = _cursor.getInt(_cursorIndexOfReviewsOneStarCount)
            val _tmpReviewsTwoStarCount: Int
            _tmpReviewsTwoStarCount = _cursor.getInt(_cursorIndexOfReviewsTwoStarCount)
            val _tmpReviewsThreeStarCount: Int
            _tmpReviewsThreeStarCount = _cursor.getInt(_cursorIndexOfReviewsThreeStarCount)
            val _tmpReviewsFourStarCount: Int
            _tmpReviewsFourStarCount = _cursor.getInt(_cursorIndexOfReviewsFourStarCount)
            val _tmpReviewsFiveStarCount: Int
            _tmpReviewsFiveStarCount = _cursor.getInt(_cursorIndexOfReviewsFiveStarCount)
            // A group is rebuilt only if at least one of its columns is non-NULL. Example:
            // verySmallCount 2 with the other five size columns NULL yields SizeRatingCounts(null,
            // 2, null, null, null, null); all six NULL yields null for the whole group.
            val _tmpInternalSizeRatingCounts: SizeRatingCounts?
            if (_cursor.isNull(_cursorIndexOfSizeRatingTotalCount)
                && _cursor.isNull(_cursorIndexOfVerySmallCount)
                && _cursor.isNull(_cursorIndexOfSmallCount)
                && _cursor.isNull(_cursorIndexOfNormalCount)
                && _cursor.isNull(_cursorIndexOfLargeCount)
                && _cursor.isNull(_cursorIndexOfVeryLargeCount)) {
              _tmpInternalSizeRatingCounts = null
            } else {
              val _tmpSizeRatingTotalCount: Int?
              if (_cursor.isNull(_cursorIndexOfSizeRatingTotalCount)) {
                _tmpSizeRatingTotalCount = null
              } else {
                _tmpSizeRatingTotalCount = _cursor.getInt(_cursorIndexOfSizeRatingTotalCount)
              }
              val _tmpVerySmallCount: Int?
              if (_cursor.isNull(_cursorIndexOfVerySmallCount)) {
                _tmpVerySmallCount = null
              } else {
                _tmpVerySmallCount = _cursor.getInt(_cursorIndexOfVerySmallCount)
              }
              val _tmpSmallCount: Int?
              if (_cursor.isNull(_cursorIndexOfSmallCount)) {
                _tmpSmallCount = null
              } else {
                _tmpSmallCount = _cursor.getInt(_cursorIndexOfSmallCount)
              }
              val _tmpNormalCount: Int?
              if (_cursor.isNull(_cursorIndexOfNormalCount)) {
                _tmpNormalCount = null
              } else {
                _tmpNormalCount = _cursor.getInt(_cursorIndexOfNormalCount)
              }
              val _tmpLargeCount: Int?
              if (_cursor.isNull(_cursorIndexOfLargeCount)) {
                _tmpLargeCount = null
              } else {
                _tmpLargeCount = _cursor.getInt(_cursorIndexOfLargeCount)
              }
              val _tmpVeryLargeCount: Int?
              if (_cursor.isNull(_cursorIndexOfVeryLargeCount)) {
                _tmpVeryLargeCount = null
              } else {
                _tmpVeryLargeCount = _cursor.getInt(_cursorIndexOfVeryLargeCount)
              }
              _tmpInternalSizeRatingCounts = SizeRatingCounts(_tmpSizeRatingTotalCount,
                  _tmpVerySmallCount, _tmpSmallCount, _tmpNormalCount, _tmpLargeCount,
                  _tmpVeryLargeCount)
            }
            // Same rule for the four shoe-width columns: all NULL gives a null group, any value
            // builds the object with the others left null.
            val _tmpInternalShoeWidthRatingCounts: ShoeWidthRatingCounts?
            if (_cursor.isNull(_cursorIndexOfShoeWidthRatingTotalCount)
                && _cursor.isNull(_cursorIndexOfWidthNarrowCount)
                && _cursor.isNull(_cursorIndexOfWidthNormalCount)
                && _cursor.isNull(_cursorIndexOfWidthWideCount)) {
              _tmpInternalShoeWidthRatingCounts = null
            } else {
              val _tmpShoeWidthRatingTotalCount: Int?
              if (_cursor.isNull(_cursorIndexOfShoeWidthRatingTotalCount)) {
                _tmpShoeWidthRatingTotalCount = null
              } else {
                _tmpShoeWidthRatingTotalCount = _cursor.getInt(_cursorIndexOfShoeWidthRatingTotalCount)
              }
              val _tmpWidthNarrowCount: Int?
              if (_cursor.isNull(_cursorIndexOfWidthNarrowCount)) {
                _tmpWidthNarrowCount = null
              } else {
                _tmpWidthNarrowCount = _cursor.getInt(_cursorIndexOfWidthNarrowCount)
              }
              val _tmpWidthNormalCount: Int?
              if (_cursor.isNull(_cursorIndexOfWidthNormalCount)) {
                _tmpWidthNormalCount = null
              } else {
                _tmpWidthNormalCount = _cursor.getInt(_cursorIndexOfWidthNormalCount)
              }
              val _tmpWidthWideCount: Int?
              if (_cursor.isNull(_cursorIndexOfWidthWideCount)) {
                _tmpWidthWideCount = null
              } else {
                _tmpWidthWideCount = _cursor.getInt(_cursorIndexOfWidthWideCount)
              }
              _tmpInternalShoeWidthRatingCounts = ShoeWidthRatingCounts(_tmpShoeWidthRatingTotalCount,
                  _tmpWidthNarrowCount, _tmpWidthNormalCount, _tmpWidthWideCount)
            }
            // Same rule for the three recommendation counts.
            val _tmpCustomerRecommendsCount: CustomerRecommendsCount?
            if (_cursor.isNull(_cursorIndexOfCustomersVoted)
                && _cursor.isNull(_cursorIndexOfCustomersRecommend)
                && _cursor.isNull(_cursorIndexOfCustomersDontRecommend)) {
              _tmpCustomerRecommendsCount = null
            } else {
              val _tmpCustomersVoted: Int?
              if (_cursor.isNull(_cursorIndexOfCustomersVoted)) {
                _tmpCustomersVoted = null
              } else {
                _tmpCustomersVoted = _cursor.getInt(_cursorIndexOfCustomersVoted)
              }
              val _tmpCustomersRecommend: Int?
              if (_cursor.isNull(_cursorIndexOfCustomersRecommend)) {
                _tmpCustomersRecommend = null
              } else {
                _tmpCustomersRecommend = _cursor.getInt(_cursorIndexOfCustomersRecommend)
              }
              val _tmpCustomersDontRecommend: Int?
              if (_cursor.isNull(_cursorIndexOfCustomersDontRecommend)) {
                _tmpCustomersDontRecommend = null
              } else {
                _tmpCustomersDontRecommend = _cursor.getInt(_cursorIndexOfCustomersDontRecommend)
              }
              _tmpCustomerRecommendsCount = CustomerRecommendsCount(_tmpCustomersVoted,
                  _tmpCustomersRecommend, _tmpCustomersDontRecommend)
            }
            // The constructor takes product id, rating, counts and the three groups; id and
            // reviewsTimeStamp are assigned after construction.
            _result = DealReviewMetrics(_tmpProductId, _tmpReviewsAverageRating,
                _tmpReviewsTotalCount, _tmpReviewsOneStarCount, _tmpReviewsTwoStarCount,
                _tmpReviewsThreeStarCount, _tmpReviewsFourStarCount, _tmpReviewsFiveStarCount,
                _tmpInternalSizeRatingCounts, _tmpInternalShoeWidthRatingCounts,
                _tmpCustomerRecommendsCount)
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            _result.id = _tmpId
            val _tmpReviewsTimeStamp: Instant?
            val _tmp: Long?
            if (_cursor.isNull(_cursorIndexOfReviewsTimeStamp)) {
              _tmp = null
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfReviewsTimeStamp)
            }
            _tmpReviewsTimeStamp = InstantLongConverter.fromLongToInstant(_tmp)
            // reviewsTimeStamp is read with !!, so a row stored with a NULL time stamp throws here
            // even though the adapter can write one.
            _result.reviewsTimeStamp = _tmpReviewsTimeStamp!!
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Released at finalize rather than after each run, for the same reason as in findDealById.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Loads metrics for the products behind a set of dealIds by joining to deal on productId. A
   * metrics row appears once per matching deal: if deals 1 and 2 both have productId 77 and both
   * are in ids, the row for 77 is returned twice, and deals without metrics contribute nothing.
   */
  public override suspend fun findAllReviewMetrics(ids: List<Long>): List<DealReviewMetrics> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The query joins on productId but selects only reviewMetrics columns, so names both tables
    // share, such as productId and id, resolve to the metrics row.
    _stringBuilder.append("SELECT reviewMetrics.* FROM reviewMetrics JOIN deal ON reviewMetrics.productId == deal.productId WHERE deal.dealId IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Each dealId fills one placeholder of the IN list in order; an empty list matches nothing and
    // returns an empty list.
    for (_item: Long? in ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindLong(_argIndex, _item)
      }
      _argIndex++
    }
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<DealReviewMetrics>> {
      public override fun call(): List<DealReviewMetrics> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfProductId: Int = getColumnIndexOrThrow(_cursor, "productId")
          val _cursorIndexOfReviewsAverageRating: Int = getColumnIndexOrThrow(_cursor,
              "reviewsAverageRating")
          val _cursorIndexOfReviewsTotalCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsTotalCount")
          val _cursorIndexOfReviewsOneStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsOneStarCount")
          val _cursorIndexOfReviewsTwoStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsTwoStarCount")
          val _cursorIndexOfReviewsThreeStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsThreeStarCount")
          val _cursorIndexOfReviewsFourStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsFourStarCount")
          val _cursorIndexOfReviewsFiveStarCount: Int = getColumnIndexOrThrow(_cursor,
              "reviewsFiveStarCount")
          // Only reviewMetrics columns are selected, so this index is the metrics row's own id.
          // The id assigned to each metrics object below comes from that column.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfReviewsTimeStamp: Int = getColumnIndexOrThrow(_cursor,
              "reviewsTimeStamp")
          val _cursorIndexOfSizeRatingTotalCount: Int = getColumnIndexOrThrow(_cursor,
              "sizeRatingTotalCount")
          val _cursorIndexOfVerySmallCount: Int = getColumnIndexOrThrow(_cursor,
              "verySmallCount")
          val _cursorIndexOfSmallCount: Int = getColumnIndexOrThrow(_cursor, "smallCount")
          val _cursorIndexOfNormalCount: Int = getColumnIndexOrThrow(_cursor,
              "normalCount")
          val _cursorIndexOfLargeCount: Int = getColumnIndexOrThrow(_cursor, "largeCount")
          val _cursorIndexOfVeryLargeCount: Int = getColumnIndexOrThrow(_cursor,
              "veryLargeCount")
          val _cursorIndexOfShoeWidthRatingTotalCount: Int = getColumnIndexOrThrow(_cursor,
              "shoeWidthRatingTotalCount")
          val _cursorIndexOfWidthNarrowCount: Int = getColumnIndexOrThrow(_cursor,
              "widthNarrowCount")
          val _cursorIndexOfWidthNormalCount: Int = getColumnIndexOrThrow(_cursor,
              "widthNormalCount")
          val _cursorIndexOfWidthWideCount: Int = getColumnIndexOrThrow(_cursor,
              "widthWideCount")
          val _cursorIndexOfCustomersVoted: Int = getColumnIndexOrThrow(_cursor,
              "customersVoted")
          val _cursorIndexOfCustomersRecommend: Int = getColumnIndexOrThrow(_cursor,
              "customersRecommend")
          val _cursorIndexOfCustomersDontRecommend: Int = getColumnIndexOrThrow(_cursor,
              "customersDontRecommend")
          // The list is sized to the joined row count, which can exceed the number of distinct
          // metrics rows.
          val _result: MutableList<DealReviewMetrics> = ArrayList<DealReviewMetrics>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item_1: DealReviewMetrics
            val _tmpProductId: Long
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId)
            val _tmpReviewsAverageRating: Float?
            if (_cursor.isNull(_cursorIndexOfReviewsAverageRating)) {
              _tmpReviewsAverageRating = null
            } else {
              _tmpReviewsAverageRating = _cursor.getFloat(_cursorIndexOfReviewsAverageRating)
            }
            val _tmpReviewsTotalCount: Int
            _tmpReviewsTotalCount = _cursor.getInt(_cursorIndexOfReviewsTotalCount)
            val _tmpReviewsOneStarCount: Int
            _tmpReviewsOneStarCount = _cursor.getInt(_cursorIndexOfReviewsOneStarCount)
            val _tmpReviewsTwoStarCount: Int
            _tmpReviewsTwoStarCount = _cursor.getInt(_cursorIndexOfReviewsTwoStarCount)
            val _tmpReviewsThreeStarCount: Int
            _tmpReviewsThreeStarCount = _cursor.getInt(_cursorIndexOfReviewsThreeStarCount)
            val _tmpReviewsFourStarCount: Int
            _tmpReviewsFourStarCount = _cursor.getInt(_cursorIndexOfReviewsFourStarCount)
            val _tmpReviewsFiveStarCount: Int
            _tmpReviewsFiveStarCount = _cursor.getInt(_cursorIndexOfReviewsFiveStarCount)
            val _tmpInternalSizeRatingCounts: SizeRatingCounts?
            if (_cursor.isNull(_cursorIndexOfSizeRatingTotalCount)
                && _cursor.isNull(_cursorIndexOfVerySmallCount)
                && _cursor.isNull(_cursorIndexOfSmallCount)
                && _cursor.isNull(_cursorIndexOfNormalCount)
                && _cursor.isNull(_cursorIndexOfLargeCount)
                && _cursor.isNull(_cursorIndexOfVeryLargeCount)) {
              _tmpInternalSizeRatingCounts = null
            } else {
              val _tmpSizeRatingTotalCount: Int?
              if (_cursor.isNull(_cursorIndexOfSizeRatingTotalCount)) {
                _tmpSizeRatingTotalCount = null
              } else {
                _tmpSizeRatingTotalCount = _cursor.getInt(_cursorIndexOfSizeRatingTotalCount)
              }
              val _tmpVerySmallCount: Int?
              if (_cursor.isNull(_cursorIndexOfVerySmallCount)) {
                _tmpVerySmallCount = null
              } else {
                _tmpVerySmallCount = _cursor.getInt(_cursorIndexOfVerySmallCount)
              }
              val _tmpSmallCount: Int?
              if (_cursor.isNull(_cursorIndexOfSmallCount)) {
                _tmpSmallCount = null
              } else {
                _tmpSmallCount = _cursor.getInt(_cursorIndexOfSmallCount)
              }
              val _tmpNormalCount: Int?
              if (_cursor.isNull(_cursorIndexOfNormalCount)) {
                _tmpNormalCount = null
              } else {
                _tmpNormalCount = _cursor.getInt(_cursorIndexOfNormalCount)
              }
              val _tmpLargeCount: Int?
              if (_cursor.isNull(_cursorIndexOfLargeCount)) {
                _tmpLargeCount = null
              } else {
                _tmpLargeCount = _cursor.getInt(_cursorIndexOfLargeCount)
              }
              val _tmpVeryLargeCount: Int?
              if (_cursor.isNull(_cursorIndexOfVeryLargeCount)) {
                _tmpVeryLargeCount = null
              } else {
                _tmpVeryLargeCount = _cursor.getInt(_cursorIndexOfVeryLargeCount)
              }
              _tmpInternalSizeRatingCounts = SizeRatingCounts(_tmpSizeRatingTotalCount,
                  _tmpVerySmallCount, _tmpSmallCount, _tmpNormalCount, _tmpLargeCount,
                  _tmpVeryLargeCount)
            }
            val _tmpInternalShoeWidthRatingCounts: ShoeWidthRatingCounts?
            if (_cursor.isNull(_cursorIndexOfShoeWidthRatingTotalCount)
                && _cursor.isNull(_cursorIndexOfWidthNarrowCount)
                && _cursor.isNull(_cursorIndexOfWidthNormalCount)
                && _cursor.isNull(_cursorIndexOfWidthWideCount)) {
              _tmpInternalShoeWidthRatingCounts = null
            } else {
              val _tmpShoeWidthRatingTotalCount: Int?
              if (_cursor.isNull(_cursorIndexOfShoeWidthRatingTotalCount)) {
                _tmpShoeWidthRatingTotalCount = null
              } else {
                _tmpShoeWidthRatingTotalCount = _cursor.getInt(_cursorIndexOfShoeWidthRatingTotalCount)
              }
              val _tmpWidthNarrowCount: Int?
              if (_cursor.isNull(_cursorIndexOfWidthNarrowCount)) {
                _tmpWidthNarrowCount = null
              } else {
                _tmpWidthNarrowCount = _cursor.getInt(_cursorIndexOfWidthNarrowCount)
              }
              val _tmpWidthNormalCount: Int?
              if (_cursor.isNull(_cursorIndexOfWidthNormalCount)) {
                _tmpWidthNormalCount = null
              } else {
                _tmpWidthNormalCount = _cursor.getInt(_cursorIndexOfWidthNormalCount)
              }
              val _tmpWidthWideCount: Int?
              if (_cursor.isNull(_cursorIndexOfWidthWideCount)) {
                _tmpWidthWideCount = null
              } else {
                _tmpWidthWideCount = _cursor.getInt(_cursorIndexOfWidthWideCount)
              }
              _tmpInternalShoeWidthRatingCounts = ShoeWidthRatingCounts(_tmpShoeWidthRatingTotalCount,
                  _tmpWidthNarrowCount, _tmpWidthNormalCount, _tmpWidthWideCount)
            }
            val _tmpCustomerRecommendsCount: CustomerRecommendsCount?
            if (_cursor.isNull(_cursorIndexOfCustomersVoted)
                && _cursor.isNull(_cursorIndexOfCustomersRecommend)
                && _cursor.isNull(_cursorIndexOfCustomersDontRecommend)) {
              _tmpCustomerRecommendsCount = null
            } else {
              val _tmpCustomersVoted: Int?
              if (_cursor.isNull(_cursorIndexOfCustomersVoted)) {
                _tmpCustomersVoted = null
              } else {
                _tmpCustomersVoted = _cursor.getInt(_cursorIndexOfCustomersVoted)
              }
              val _tmpCustomersRecommend: Int?
              if (_cursor.isNull(_cursorIndexOfCustomersRecommend)) {
                _tmpCustomersRecommend = null
              } else {
                _tmpCustomersRecommend = _cursor.getInt(_cursorIndexOfCustomersRecommend)
              }
              val _tmpCustomersDontRecommend: Int?
              if (_cursor.isNull(_cursorIndexOfCustomersDontRecommend)) {
                _tmpCustomersDontRecommend = null
              } else {
                _tmpCustomersDontRecommend = _cursor.getInt(_cursorIndexOfCustomersDontRecommend)
              }
              _tmpCustomerRecommendsCount = CustomerRecommendsCount(_tmpCustomersVoted,
                  _tmpCustomersRecommend, _tmpCustomersDontRecommend)
            }
            // Built exactly as in findReviewMetrics, so the two readers must change together if
            // the entity's constructor changes.
            _item_1 = DealReviewMetrics(_tmpProductId, _tmpReviewsAverageRating, _tmpReviewsTotalCount,
                _tmpReviewsOneStarCount, _tmpReviewsTwoStarCount, _tmpReviewsThreeStarCount,
                _tmpReviewsFourStarCount, _tmpReviewsFiveStarCount, _tmpInternalSizeRatingCounts,
                _tmpInternalShoeWidthRatingCounts, _tmpCustomerRecommendsCount)
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            _item_1.id = _tmpId
            val _tmpReviewsTimeStamp: Instant?
            val _tmp: Long?
            if (_cursor.isNull(_cursorIndexOfReviewsTimeStamp)) {
              _tmp = null
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfReviewsTimeStamp)
            }
            _tmpReviewsTimeStamp = InstantLongConverter.fromLongToInstant(_tmp)
            // The same !! as in findReviewMetrics: one row with a NULL time stamp aborts the whole
            // list.
            _item_1.reviewsTimeStamp = _tmpReviewsTimeStamp!!
            _result.add(_item_1)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Blocking lookup of the productId for a dealId; with no matching row it returns 0 rather than
   * null, so 0 doubles as not found.
   */
  public override fun findProductIdByDealId(id: Long): Long {
    val _sql: String = "SELECT productId FROM deal WHERE dealId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Long
      // Only the first row counts, and column 0 is productId, the only selected column.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0)
      } else {
        _result = 0L
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Blocking read of the options of a deal's variants: the dealId test sits in the JOIN condition,
   * so only that deal's dealVariant rows pair up, and each option whose variantId equals one of
   * their ids is returned.
   */
  public override fun findAllVariantOptions(id: Long): ArrayList<DealVariantOption> {
    // Only dealVariantOption columns are selected, so id and the other names below resolve to the
    // option row, not to the variant.
    val _sql: String = "SELECT dealVariantOption.* FROM dealVariantOption JOIN dealVariant ON dealVariant.dealId = ? AND dealVariant.id = dealVariantOption.variantId"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfVariantId: Int = getColumnIndexOrThrow(_cursor, "variantId")
      val _cursorIndexOfProductOptionId: Int = getColumnIndexOrThrow(_cursor,
          "productOptionId")
      val _cursorIndexOfProductOptionValueId: Int = getColumnIndexOrThrow(_cursor,
          "productOptionValueId")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _result: ArrayList<DealVariantOption> = ArrayList<DealVariantOption>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DealVariantOption
        val _tmpVariantId: Long
        _tmpVariantId = _cursor.getLong(_cursorIndexOfVariantId)
        val _tmpProductOptionId: Long
        _tmpProductOptionId = _cursor.getLong(_cursorIndexOfProductOptionId)
        val _tmpProductOptionValueId: Long
        _tmpProductOptionValueId = _cursor.getLong(_cursorIndexOfProductOptionValueId)
        _item = DealVariantOption(_tmpVariantId, _tmpProductOptionId, _tmpProductOptionValueId)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Blocking read of a deal's dealImageOption rows; all four fields are read as plain numbers with
   * no NULL checks.
   */
  public override fun findAllImageOptions(id: Long): ArrayList<DealImageOption> {
    val _sql: String = "SELECT * FROM dealImageOption WHERE dealId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
      val _cursorIndexOfOptionId: Int = getColumnIndexOrThrow(_cursor, "optionId")
      val _cursorIndexOfSourceImageIndex: Int = getColumnIndexOrThrow(_cursor,
          "sourceImageIndex")
      val _cursorIndexOfSortOrder: Int = getColumnIndexOrThrow(_cursor, "sortOrder")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _result: ArrayList<DealImageOption> = ArrayList<DealImageOption>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DealImageOption
        val _tmpDealId: Long
        _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
        val _tmpOptionId: Long
        _tmpOptionId = _cursor.getLong(_cursorIndexOfOptionId)
        val _tmpSourceImageIndex: Int
        _tmpSourceImageIndex = _cursor.getInt(_cursorIndexOfSourceImageIndex)
        val _tmpSortOrder: Int
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder)
        _item = DealImageOption(_tmpDealId, _tmpOptionId, _tmpSourceImageIndex, _tmpSortOrder)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns trait options by matching dealTraitOption.traitId against the traitIds of this deal's
   * dealTrait rows. Options carry no dealId, so all options stored under a matching traitId are
   * returned, once per matching trait row of the deal.
   */
  public override fun findAllTraitOptions(id: Long): ArrayList<DealTraitOption> {
    // Only dealTraitOption columns are selected, so id, traitId and optionId below come from the
    // option row.
    val _sql: String = "SELECT dealTraitOption.* FROM dealTraitOption JOIN dealTrait ON dealTrait.dealId = ? AND dealTrait.traitId = dealTraitOption.traitId"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfTraitId: Int = getColumnIndexOrThrow(_cursor, "traitId")
      val _cursorIndexOfOptionId: Int = getColumnIndexOrThrow(_cursor, "optionId")
      val _cursorIndexOfValueText: Int = getColumnIndexOrThrow(_cursor, "valueText")
      val _cursorIndexOfAdditionalPrice: Int = getColumnIndexOrThrow(_cursor,
          "additionalPrice")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
      val _cursorIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_cursor, "thumbnailUrl")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _result: ArrayList<DealTraitOption> = ArrayList<DealTraitOption>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DealTraitOption
        val _tmpTraitId: Long
        _tmpTraitId = _cursor.getLong(_cursorIndexOfTraitId)
        val _tmpOptionId: Long
        _tmpOptionId = _cursor.getLong(_cursorIndexOfOptionId)
        val _tmpValueText: String?
        if (_cursor.isNull(_cursorIndexOfValueText)) {
          _tmpValueText = null
        } else {
          _tmpValueText = _cursor.getString(_cursorIndexOfValueText)
        }
        val _tmpAdditionalPrice: Double?
        if (_cursor.isNull(_cursorIndexOfAdditionalPrice)) {
          _tmpAdditionalPrice = null
        } else {
          _tmpAdditionalPrice = _cursor.getDouble(_cursorIndexOfAdditionalPrice)
        }
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpThumbnailUrl: String?
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl)
        }
        // valueText is read with !!, so an option stored with NULL text throws and aborts the
        // list; the other text and price fields stay nullable.
        _item = DealTraitOption(_tmpTraitId, _tmpOptionId, _tmpValueText!!, _tmpAdditionalPrice,
            _tmpImageUrl, _tmpThumbnailUrl)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Blocking read of a deal's feature strings; a NULL feature hits the !! and throws.
   */
  public override fun findAllFeatures(id: Long): ArrayList<DealFeature> {
    val _sql: String = "SELECT * FROM dealFeature WHERE dealId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
      val _cursorIndexOfFeature: Int = getColumnIndexOrThrow(_cursor, "feature")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _result: ArrayList<DealFeature> = ArrayList<DealFeature>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DealFeature
        val _tmpDealId: Long
        _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
        val _tmpFeature: String?
        if (_cursor.isNull(_cursorIndexOfFeature)) {
          _tmpFeature = null
        } else {
          _tmpFeature = _cursor.getString(_cursorIndexOfFeature)
        }
        // DealFeature takes dealId and the feature text, and id is set afterwards as in the other
        // readers.
        _item = DealFeature(_tmpDealId, _tmpFeature!!)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Blocking read of a deal's traits. isList and noQuantityLimit are plain booleans, while
   * isIndependent and isOptional keep three states, and name is required.
   */
  public override fun findAllTraits(id: Long): ArrayList<DealTrait> {
    val _sql: String = "SELECT * FROM dealTrait WHERE dealId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
      val _cursorIndexOfTraitId: Int = getColumnIndexOrThrow(_cursor, "traitId")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfIsList: Int = getColumnIndexOrThrow(_cursor, "isList")
      val _cursorIndexOfNoQuantityLimit: Int = getColumnIndexOrThrow(_cursor,
          "noQuantityLimit")
      val _cursorIndexOfIsIndependent: Int = getColumnIndexOrThrow(_cursor,
          "isIndependent")
      val _cursorIndexOfIsOptional: Int = getColumnIndexOrThrow(_cursor, "isOptional")
      val _cursorIndexOfTextFormat: Int = getColumnIndexOrThrow(_cursor, "textFormat")
      val _cursorIndexOfMaxLength: Int = getColumnIndexOrThrow(_cursor, "maxLength")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _result: ArrayList<DealTrait> = ArrayList<DealTrait>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DealTrait
        val _tmpDealId: Long
        _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
        val _tmpTraitId: Long
        _tmpTraitId = _cursor.getLong(_cursorIndexOfTraitId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpIsList: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsList)
        _tmpIsList = _tmp != 0
        val _tmpNoQuantityLimit: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoQuantityLimit)
        _tmpNoQuantityLimit = _tmp_1 != 0
        val _tmpIsIndependent: Boolean?
        val _tmp_2: Int?
        if (_cursor.isNull(_cursorIndexOfIsIndependent)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsIndependent)
        }
        // Example: stored 1 gives true, 0 gives false and NULL gives null, matching what the trait
        // adapter writes for true, false and null.
        _tmpIsIndependent = if (_tmp_2 == null) null else _tmp_2 != 0
        val _tmpIsOptional: Boolean?
        val _tmp_3: Int?
        if (_cursor.isNull(_cursorIndexOfIsOptional)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsOptional)
        }
        _tmpIsOptional = if (_tmp_3 == null) null else _tmp_3 != 0
        val _tmpTextFormat: String?
        if (_cursor.isNull(_cursorIndexOfTextFormat)) {
          _tmpTextFormat = null
        } else {
          _tmpTextFormat = _cursor.getString(_cursorIndexOfTextFormat)
        }
        val _tmpMaxLength: Int?
        if (_cursor.isNull(_cursorIndexOfMaxLength)) {
          _tmpMaxLength = null
        } else {
          _tmpMaxLength = _cursor.getInt(_cursorIndexOfMaxLength)
        }
        // name is read with !!, so a trait stored with a NULL name throws and aborts the list.
        _item = DealTrait(_tmpDealId, _tmpTraitId, _tmpName!!, _tmpIsList, _tmpNoQuantityLimit,
            _tmpIsIndependent, _tmpIsOptional, _tmpTextFormat, _tmpMaxLength)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Blocking read of a deal's variants; quantity is nullable and stays null when NULL, while
   * soldQuantity is a plain Int.
   */
  public override fun findAllVariants(id: Long): ArrayList<DealVariant> {
    val _sql: String = "SELECT * FROM dealVariant WHERE dealId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
      val _cursorIndexOfProductVariantId: Int = getColumnIndexOrThrow(_cursor,
          "productVariantId")
      val _cursorIndexOfQuantity: Int = getColumnIndexOrThrow(_cursor, "quantity")
      val _cursorIndexOfSoldQuantity: Int = getColumnIndexOrThrow(_cursor,
          "soldQuantity")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _result: ArrayList<DealVariant> = ArrayList<DealVariant>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DealVariant
        val _tmpDealId: Long
        _tmpDealId = _cursor.getLong(_cursorIndexOfDealId)
        val _tmpProductVariantId: Long
        _tmpProductVariantId = _cursor.getLong(_cursorIndexOfProductVariantId)
        // A NULL quantity is kept as null, distinct from a stored 0.
        val _tmpQuantity: Int?
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null
        } else {
          _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity)
        }
        val _tmpSoldQuantity: Int
        _tmpSoldQuantity = _cursor.getInt(_cursorIndexOfSoldQuantity)
        _item = DealVariant(_tmpDealId, _tmpProductVariantId, _tmpQuantity, _tmpSoldQuantity)
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Inner class, so it is built in init once this instance exists; it writes one dealCampaign row
   * per insert.
   */
  private inner class DealCampaignInsertionAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DealCampaign>(__db) {
    /**
     * Twelve columns, with id last through nullif, so an id of 0 reaches SQLite as NULL; OR
     * REPLACE replaces a row that clashes on a key.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealCampaign` (`dealId`,`name`,`description`,`iconImageUrl`,`url`,`bannerImageUrl`,`layout`,`text`,`backgroundColor`,`textColor`,`monochromeIconUrl`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"

    /**
     * Each text field is checked against null on the entity and bound as read at bind time, in the
     * column order of createQuery.
     */
    protected override fun bind(statement: SupportSQLiteStatement, entity: DealCampaign) {
      statement.bindLong(1, entity.dealId)
      if (entity.name == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.name)
      }
      if (entity.description == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.description)
      }
      if (entity.iconImageUrl == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.iconImageUrl)
      }
      if (entity.url == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.url)
      }
      if (entity.bannerImageUrl == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, entity.bannerImageUrl)
      }
      if (entity.layout == null) {
        statement.bindNull(7)
      } else {
        statement.bindString(7, entity.layout)
      }
      if (entity.text == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, entity.text)
      }
      if (entity.backgroundColor == null) {
        statement.bindNull(9)
      } else {
        statement.bindString(9, entity.backgroundColor)
      }
      if (entity.textColor == null) {
        statement.bindNull(10)
      } else {
        statement.bindString(10, entity.textColor)
      }
      if (entity.monochromeIconUrl == null) {
        statement.bindNull(11)
      } else {
        statement.bindString(11, entity.monochromeIconUrl)
      }
      statement.bindLong(12, entity.id)
    }
  }

  /**
   * Writes dealFeature rows of dealId, feature text and id.
   */
  private inner class DealFeatureInsertionAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DealFeature>(__db) {
    /**
     * Three columns; id through nullif as in the other adapters.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealFeature` (`dealId`,`feature`,`id`) VALUES (?,?,nullif(?, 0))"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DealFeature) {
      statement.bindLong(1, entity.dealId)
      if (entity.feature == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.feature)
      }
      statement.bindLong(3, entity.id)
    }
  }

  /**
   * Writes dealImage rows; url may be written as NULL even though both image readers apply !! to
   * it.
   */
  private inner class DealImageInsertionAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DealImage>(__db) {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealImage` (`dealId`,`url`,`width`,`height`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DealImage) {
      statement.bindLong(1, entity.dealId)
      if (entity.url == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.url)
      }
      // width and height are Ints widened to Long for binding and read back with getInt.
      statement.bindLong(3, entity.width.toLong())
      statement.bindLong(4, entity.height.toLong())
      statement.bindLong(5, entity.id)
    }
  }

  /**
   * Writes dealImageOption rows; every field is a non-null number, so no null checks are made.
   */
  private inner class DealImageOptionInsertionAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DealImageOption>(__db) {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealImageOption` (`dealId`,`optionId`,`sourceImageIndex`,`sortOrder`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DealImageOption) {
      statement.bindLong(1, entity.dealId)
      statement.bindLong(2, entity.optionId)
      statement.bindLong(3, entity.sourceImageIndex.toLong())
      statement.bindLong(4, entity.sortOrder.toLong())
      statement.bindLong(5, entity.id)
    }
  }

  /**
   * Writes dealVariant rows; quantity is the only nullable field.
   */
  private inner class DealVariantInsertionAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DealVariant>(__db) {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealVariant` (`dealId`,`productVariantId`,`quantity`,`soldQuantity`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DealVariant) {
      statement.bindLong(1, entity.dealId)
      statement.bindLong(2, entity.productVariantId)
      if (entity.quantity == null) {
        statement.bindNull(3)
      } else {
        // quantity is an Int widened to Long when present; NULL otherwise.
        statement.bindLong(3, entity.quantity.toLong())
      }
      statement.bindLong(4, entity.soldQuantity.toLong())
      statement.bindLong(5, entity.id)
    }
  }

  /**
   * Writes variant options; variantId links each option to dealVariant.id, which is how
   * findAllVariantOptions finds it again.
   */
  private inner class DealVariantOptionInsertionAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DealVariantOption>(__db) {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealVariantOption` (`variantId`,`productOptionId`,`productOptionValueId`,`id`) VALUES (?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DealVariantOption) {
      statement.bindLong(1, entity.variantId)
      statement.bindLong(2, entity.productOptionId)
      statement.bindLong(3, entity.productOptionValueId)
      statement.bindLong(4, entity.id)
    }
  }

  /**
   * Booleans map to 1 and 0, and the two nullable booleans map null to NULL, so findAllTraits can
   * restore all three states.
   */
  private inner class DealTraitInsertionAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DealTrait>(__db) {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealTrait` (`dealId`,`traitId`,`name`,`isList`,`noQuantityLimit`,`isIndependent`,`isOptional`,`textFormat`,`maxLength`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DealTrait) {
      statement.bindLong(1, entity.dealId)
      statement.bindLong(2, entity.traitId)
      if (entity.name == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.name)
      }
      val _tmp: Int = if (entity.isList) 1 else 0
      statement.bindLong(4, _tmp.toLong())
      val _tmp_1: Int = if (entity.noQuantityLimit) 1 else 0
      statement.bindLong(5, _tmp_1.toLong())
      // Example: isIndependent false binds 0, true binds 1 and null binds NULL; isOptional below
      // follows the same rule.
      val _tmp_2: Int? = if (entity.isIndependent == null) null else (if (entity.isIndependent) 1
          else 0)
      if (_tmp_2 == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmp_2.toLong())
      }
      val _tmp_3: Int? = if (entity.isOptional == null) null else (if (entity.isOptional) 1 else 0)
      if (_tmp_3 == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmp_3.toLong())
      }
      if (entity.textFormat == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, entity.textFormat)
      }
      if (entity.maxLength == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, entity.maxLength.toLong())
      }
      statement.bindLong(10, entity.id)
    }
  }

  /**
   * Options are keyed to a traitId only, with no dealId column, which is why findAllTraitOptions
   * reaches them through dealTrait.
   */
  private inner class DealTraitOptionInsertionAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DealTraitOption>(__db) {
    /**
     * Seven columns, id last through nullif; additionalPrice is bound as a Double when present.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealTraitOption` (`traitId`,`optionId`,`valueText`,`additionalPrice`,`imageUrl`,`thumbnailUrl`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DealTraitOption) {
      statement.bindLong(1, entity.traitId)
      statement.bindLong(2, entity.optionId)
      if (entity.valueText == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.valueText)
      }
      if (entity.additionalPrice == null) {
        statement.bindNull(4)
      } else {
        statement.bindDouble(4, entity.additionalPrice)
      }
      if (entity.imageUrl == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.imageUrl)
      }
      if (entity.thumbnailUrl == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, entity.thumbnailUrl)
      }
      statement.bindLong(7, entity.id)
    }
  }

  /**
   * The only adapter without an id column or nullif: each row is just the dealId.
   */
  private inner class DealHiddenIdInsertionAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<DealHiddenId>(__db) {
    /**
     * OR REPLACE means inserting a dealId that clashes on a unique key replaces the stored row
     * instead of failing.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `deal_hidden_ids` (`dealId`) VALUES (?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DealHiddenId) {
      statement.bindLong(1, entity.dealId)
    }
  }

  /**
   * UPDATE OR ABORT stops this statement on a constraint violation and undoes its changes; the
   * transaction in incrementLikeCount then ends without being marked successful.
   */
  private inner class IncrementLikeCountStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String {
      // Both conditions must hold: placeholder 1 is the timestamp and placeholder 2 the dealId,
      // the order in which the calling method binds.
      val _query: String = "UPDATE OR ABORT deal SET likeCount = (likeCount + 1) WHERE timestamp = ? AND dealId = ?"
      return _query
    }
  }

  /**
   * Decrement counterpart of the increment statement, with the same conflict handling.
   */
  private inner class DecrementLikeCountStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String {
      // Same placeholder order as the increment, timestamp first and dealId second.
      val _query: String = "UPDATE OR ABORT deal SET likeCount = (likeCount - 1) WHERE timestamp = ? AND dealId = ?"
      return _query
    }
  }

  /**
   * Shared statement behind deleteExpiredDeals with one cutoff placeholder.
   */
  private inner class DeleteExpiredDealsStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String {
      // Any of three tests deletes the row: endDate before the cutoff, endDate NULL, or endDate
      // stored as 0. The IS NULL test is needed because endDate < ? is never true for a NULL
      // endDate.
      val _query: String = "DELETE FROM deal WHERE endDate < ? OR endDate IS NULL OR endDate == 0"
      return _query
    }
  }

  /**
   * Shared statement behind deleteOldMetrics; only the reviewMetrics table is named.
   */
  private inner class DeleteOldMetricsStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String {
      // The cutoff, 30 days before the current time, is bound each time the statement runs.
      val _query: String = "DELETE FROM reviewMetrics WHERE reviewsTimeStamp < ?"
      return _query
    }
  }

  /**
   * Shared statement behind deleteHiddenId.
   */
  private inner class DeleteHiddenIdStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String {
      // Removes the row for one dealId; deleting an id that is not there changes no row and raises
      // no error.
      val _query: String = "DELETE FROM deal_hidden_ids WHERE dealId = ?"
      return _query
    }
  }
}
