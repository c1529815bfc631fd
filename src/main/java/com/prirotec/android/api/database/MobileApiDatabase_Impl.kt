/*
 * Defines the concrete SQLite schema behind MobileApiDatabase and the hooks that build, check,
 * wipe and open it. createOpenHelper wraps a RoomOpenHelper delegate at schema version 12. On a
 * new file, createAllTables builds fourteen tables plus room_master_table. On a destructive
 * migration, dropAllTables removes those tables first. When Room asks, onValidateSchema compares
 * each table with its expected shape, and onOpen then turns on foreign keys and starts change
 * tracking. The deal table is the hub: seven tables point at deal.dealId, two more chain off those
 * through cascading deletes, and view history, review metrics, favorites and navigation visits
 * stand alone. The four DAOs are built lazily on top of this one instance.
 */
package com.prirotec.android.api.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Concrete MobileApiDatabase that supplies the open helper, invalidation tracker, table wipe and
 * DAO accessors. All four DAO fields are created on first use and passed this database, so every
 * DAO instance runs its queries through the same helper and tracker that this class sets up.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MobileApiDatabase_Impl : MobileApiDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to dealDao() still yield one
   * DealDao_Impl for the life of this database object. Nothing is built until the accessor is
   * first called.
   */
  private val _dealDao: Lazy<DealDao> = lazy {
    // The DAO receives this database, so its queries use the connection opened by the helper from
    // createOpenHelper and report changes to the tracker from createInvalidationTracker.
    DealDao_Impl(this)
  }

  /**
   * Same lazy, single-instance rule as the deal DAO, for reads and writes on the dealViewHistory
   * table.
   */
  private val _dealViewHistoryDao: Lazy<DealViewHistoryDao> = lazy {
    DealViewHistoryDao_Impl(this)
  }

  /**
   * Same lazy, single-instance rule, for the favorites DAO; its table has no foreign key, so
   * favorites outlive the deal rows they name.
   */
  private val _dealFavoritesDao: Lazy<DealFavoritesDao> = lazy {
    DealFavoritesDao_Impl(this)
  }

  /**
   * Same lazy, single-instance rule, for the navigation-visit DAO returned by navVisitsDao().
   */
  private val _navigationVisitsDao: Lazy<NavigationVisitsDao> = lazy {
    NavigationVisitsDao_Impl(this)
  }

  /**
   * Builds the SupportSQLiteOpenHelper that the rest of the database uses for every connection.
   * The anonymous delegate below holds all schema knowledge: creation, dropping, validation and
   * open-time setup. The returned helper comes from whatever factory the configuration carries, so
   * the SQLite implementation is chosen by the caller.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 12 passed to the delegate is the schema version written to the database file. An on-disk
    // file at a lower version makes Room look for migrations, or a destructive fallback, before
    // the tables below are trusted.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(12) {
      // Runs only on a database that has no schema yet, or right after dropAllTables during a
      // destructive migration. Every statement uses IF NOT EXISTS, so a partly built file does not
      // fail on tables that already exist. Tables are created parents first, because each FOREIGN
      // KEY clause names a table and column defined earlier.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // The surrogate key is id, while dealId is the identifier other tables point at. Columns
        // marked NOT NULL here must be reported as notNull true in onValidateSchema; for example,
        // moreOptionsLabel has no NOT NULL and is checked with false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `deal` (`dealId` INTEGER NOT NULL, `title` TEXT NOT NULL, `mainImageUrl` TEXT NOT NULL, `price` REAL NOT NULL, `retail` REAL NOT NULL, `moreOptionsLabel` TEXT, `isSoldOut` INTEGER NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `isDeliveredElectronically` INTEGER NOT NULL, `shippingFirstItem` REAL, `likeCount` INTEGER NOT NULL, `description` TEXT, `finePrint` TEXT NOT NULL, `soldQuantity` INTEGER, `remainingQuantity` INTEGER, `shipsByDate` INTEGER, `sellerName` TEXT NOT NULL, `sellerAccountId` INTEGER NOT NULL, `sellerProfileImageUrl` TEXT, `averageRating` REAL, `sellerReviewCount` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `shippingAdditionalItems` REAL, `averageShipTime` REAL, `primaryCategoryId` INTEGER NOT NULL, `categoryCode` TEXT, `segmentingAttributes` TEXT, `discount` INTEGER, `url` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // This unique index is what lets the child tables declare dealId as a foreign-key parent:
        // SQLite requires the parent column of a foreign key to be a primary key or to carry a
        // unique index. It also keeps at most one deal row per dealId.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_deal_dealId` ON `deal` (`dealId`)")
        // Non-unique, so several deal rows may share one productId; the index only speeds lookups
        // by product.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_deal_productId` ON `deal` (`productId`)")
        // Each campaign row belongs to one deal through dealId. Because of ON DELETE CASCADE,
        // deleting a deal row removes its campaigns, as long as foreign keys are on, which onOpen
        // switches on for each connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealCampaign` (`dealId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `iconImageUrl` TEXT, `url` TEXT, `bannerImageUrl` TEXT, `layout` TEXT, `text` TEXT, `backgroundColor` TEXT, `textColor` TEXT, `monochromeIconUrl` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`dealId`) REFERENCES `deal`(`dealId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // id is already the primary key, so this pair can never repeat. The index must still exist
        // with exactly this name, column order and uniqueness, because onValidateSchema checks for
        // it.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dealCampaign_id_dealId` ON `dealCampaign` (`id`, `dealId`)")
        // Indexes the foreign-key column, so the cascade and per-deal lookups do not have to scan
        // the whole campaign table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dealCampaign_dealId` ON `dealCampaign` (`dealId`)")
        // One row per feature string of a deal. Several rows may share a dealId, and all of them
        // go when their deal is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealFeature` (`dealId` INTEGER NOT NULL, `feature` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`dealId`) REFERENCES `deal`(`dealId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dealFeature_id_dealId` ON `dealFeature` (`id`, `dealId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dealFeature_dealId` ON `dealFeature` (`dealId`)")
        // Image rows carry url, width and height, all NOT NULL, and cascade away with their deal.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealImage` (`dealId` INTEGER NOT NULL, `url` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`dealId`) REFERENCES `deal`(`dealId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dealImage_id_dealId` ON `dealImage` (`id`, `dealId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dealImage_dealId` ON `dealImage` (`dealId`)")
        // Variant rows hang off a deal. quantity may be null but soldQuantity may not. Their own
        // id is the parent key for dealVariantOption.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealVariant` (`dealId` INTEGER NOT NULL, `productVariantId` INTEGER NOT NULL, `quantity` INTEGER, `soldQuantity` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`dealId`) REFERENCES `deal`(`dealId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dealVariant_id_dealId` ON `dealVariant` (`id`, `dealId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dealVariant_dealId` ON `dealVariant` (`dealId`)")
        // Unlike the other children, this table points at dealVariant's primary key id, not at a
        // dealId, so deletes chain over two levels. For example, deleting deal 7 cascades to its
        // variant rows, say ids 3 and 4, and that cascade removes every option whose variantId is
        // 3 or 4.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealVariantOption` (`variantId` INTEGER NOT NULL, `productOptionId` INTEGER NOT NULL, `productOptionValueId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`variantId`) REFERENCES `dealVariant`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dealVariantOption_variantId` ON `dealVariantOption` (`variantId`)")
        // Trait rows belong to a deal. The nullable flags isIndependent and isOptional are stored
        // as INTEGER, and the NOT NULL flags isList and noQuantityLimit must always be set.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealTrait` (`dealId` INTEGER NOT NULL, `traitId` INTEGER NOT NULL, `name` TEXT NOT NULL, `isList` INTEGER NOT NULL, `noQuantityLimit` INTEGER NOT NULL, `isIndependent` INTEGER, `isOptional` INTEGER, `textFormat` TEXT, `maxLength` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`dealId`) REFERENCES `deal`(`dealId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // traitId is unique across the whole table, not only within one deal, so two deals cannot
        // store the same traitId. This unique index also makes traitId a valid foreign-key parent
        // for dealTraitOption.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dealTrait_traitId` ON `dealTrait` (`traitId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dealTrait_dealId` ON `dealTrait` (`dealId`)")
        // Options point at dealTrait.traitId rather than at dealTrait.id, so they cascade away
        // when their trait row goes, and that trait row in turn goes with its deal.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealTraitOption` (`traitId` INTEGER NOT NULL, `optionId` INTEGER NOT NULL, `valueText` TEXT NOT NULL, `additionalPrice` REAL, `imageUrl` TEXT, `thumbnailUrl` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`traitId`) REFERENCES `dealTrait`(`traitId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // id alone is already unique, so this pair index cannot reject any row. It is listed so
        // the live schema matches the validation set in onValidateSchema.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dealTraitOption_id_optionId` ON `dealTraitOption` (`id`, `optionId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dealTraitOption_traitId` ON `dealTraitOption` (`traitId`)")
        // Keyed by dealId, so the table holds at most one view record per deal. With no foreign
        // key, a history row stays after its deal row is deleted, and it may name a deal that was
        // never stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealViewHistory` (`dealId` INTEGER NOT NULL, `viewedAt` INTEGER NOT NULL, PRIMARY KEY(`dealId`))")
        // Review numbers are keyed to productId, not to a deal, and have no foreign key, so they
        // survive deal deletion. The eight size and width counts and the three recommend counts
        // are nullable; the star counts are not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reviewMetrics` (`productId` INTEGER NOT NULL, `reviewsAverageRating` REAL, `reviewsTotalCount` INTEGER NOT NULL, `reviewsOneStarCount` INTEGER NOT NULL, `reviewsTwoStarCount` INTEGER NOT NULL, `reviewsThreeStarCount` INTEGER NOT NULL, `reviewsFourStarCount` INTEGER NOT NULL, `reviewsFiveStarCount` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reviewsTimeStamp` INTEGER NOT NULL, `sizeRatingTotalCount` INTEGER, `verySmallCount` INTEGER, `smallCount` INTEGER, `normalCount` INTEGER, `largeCount` INTEGER, `veryLargeCount` INTEGER, `shoeWidthRatingTotalCount` INTEGER, `widthNarrowCount` INTEGER, `widthNormalCount` INTEGER, `widthWideCount` INTEGER, `customersVoted` INTEGER, `customersRecommend` INTEGER, `customersDontRecommend` INTEGER)")
        // Allows only one metrics row per productId. An insert with a repeated productId
        // conflicts, and the DAO's conflict strategy decides the outcome.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_reviewMetrics_productId` ON `reviewMetrics` (`productId`)")
        // Links a deal to option ids with an index and a sort order, all NOT NULL, and cascades
        // away with the deal.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealImageOption` (`dealId` INTEGER NOT NULL, `optionId` INTEGER NOT NULL, `sourceImageIndex` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`dealId`) REFERENCES `deal`(`dealId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Non-unique index on optionId, so many rows may share an option, and rows can be found by
        // option without a scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dealImageOption_optionId` ON `dealImageOption` (`optionId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dealImageOption_dealId` ON `dealImageOption` (`dealId`)")
        // A single-column set of favorite dealIds. The primary key blocks duplicates, and with no
        // foreign key a favorite survives deletion of its deal.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealFavorites` (`dealId` INTEGER NOT NULL, PRIMARY KEY(`dealId`))")
        // No unique constraint on navCode, so the schema allows several rows with the same
        // navCode; any one-row-per-code rule has to come from the DAO.
        db.execSQL("CREATE TABLE IF NOT EXISTS `navigationVisits` (`navCode` TEXT NOT NULL, `numVisits` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // A set of hidden dealIds. Unlike favorites, it has a foreign key to deal, so with foreign
        // keys on, a dealId missing from deal cannot be inserted, and deleting the deal also
        // removes its hidden mark.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dealHiddenIds` (`dealId` INTEGER NOT NULL, PRIMARY KEY(`dealId`), FOREIGN KEY(`dealId`) REFERENCES `deal`(`dealId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Room's bookkeeping table. It is not an entity, so it is missing from dropAllTables,
        // clearAllTables and the invalidation tracker.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Writes the schema identity hash into the single row with id 42. INSERT OR REPLACE
        // overwrites any earlier value, and on later opens Room compares the stored value with the
        // hashes passed to RoomOpenHelper below to detect a schema that changed without a version
        // bump.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3966c2b053d6bf23a051ad96c2d50827')")
      }

      // Room calls this on a destructive migration, before createAllTables builds the schema
      // again, so all stored data is lost. The list must name every entity table, or a stale table
      // would survive and the CREATE IF NOT EXISTS that follows would leave its old shape in
      // place.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `deal`")
        db.execSQL("DROP TABLE IF EXISTS `dealCampaign`")
        db.execSQL("DROP TABLE IF EXISTS `dealFeature`")
        db.execSQL("DROP TABLE IF EXISTS `dealImage`")
        db.execSQL("DROP TABLE IF EXISTS `dealVariant`")
        db.execSQL("DROP TABLE IF EXISTS `dealVariantOption`")
        db.execSQL("DROP TABLE IF EXISTS `dealTrait`")
        db.execSQL("DROP TABLE IF EXISTS `dealTraitOption`")
        db.execSQL("DROP TABLE IF EXISTS `dealViewHistory`")
        db.execSQL("DROP TABLE IF EXISTS `reviewMetrics`")
        db.execSQL("DROP TABLE IF EXISTS `dealImageOption`")
        db.execSQL("DROP TABLE IF EXISTS `dealFavorites`")
        db.execSQL("DROP TABLE IF EXISTS `navigationVisits`")
        db.execSQL("DROP TABLE IF EXISTS `dealHiddenIds`")
        // Notifies each registered RoomDatabase.Callback after the tables are gone, in
        // registration order. The null check covers a database built with no callbacks.
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onDestructiveMigration(db)
          }
        }
      }

      // Runs once, after the schema is first created and the identity hash stored, so callbacks
      // can seed data into tables that already exist.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onCreate(db)
          }
        }
      }

      // Runs on every open of the file, after any create or migration has finished.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Stores the open connection on the database object before any callback runs, so code
        // reached from onOpen callbacks can already use it.
        mDatabase = db
        db.execSQL("PRAGMA foreign_keys = ON")
        // Sets up change tracking on this connection before user callbacks run, so writes they
        // make are already seen by observers of the tables listed in createInvalidationTracker.
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onOpen(db)
          }
        }
      }

      // Before any migration runs, removes full-text-search sync triggers that Room may have
      // installed, so a migration that alters tables does not trip over old triggers.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Intentionally empty: nothing needs to be rebuilt after a migration, since the schema
      // registers no full-text or view helpers of its own.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks the live schema against the expected one, table by table, in the same order as
      // createAllTables. Each block builds an expected TableInfo of columns, foreign keys and
      // indices, reads the real one, and returns an invalid result at the first difference. The
      // message names the table and its entity class and prints both shapes. Only when all
      // fourteen tables match does it report success.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Initial capacity 32 equals the number of columns in the deal table, so the map does not
        // resize as the columns are added.
        val _columnsDeal: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(32)
        // Arguments are name, declared type, notNull, primary-key position, default value and
        // origin. Here dealId is INTEGER NOT NULL with position 0, meaning not part of the primary
        // key, and has no default value.
        _columnsDeal.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("mainImageUrl", TableInfo.Column("mainImageUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("price", TableInfo.Column("price", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("retail", TableInfo.Column("retail", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("moreOptionsLabel", TableInfo.Column("moreOptionsLabel", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("isSoldOut", TableInfo.Column("isSoldOut", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("startDate", TableInfo.Column("startDate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("endDate", TableInfo.Column("endDate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("isDeliveredElectronically",
            TableInfo.Column("isDeliveredElectronically", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("shippingFirstItem", TableInfo.Column("shippingFirstItem", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("likeCount", TableInfo.Column("likeCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("finePrint", TableInfo.Column("finePrint", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("soldQuantity", TableInfo.Column("soldQuantity", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("remainingQuantity", TableInfo.Column("remainingQuantity", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("shipsByDate", TableInfo.Column("shipsByDate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("sellerName", TableInfo.Column("sellerName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("sellerAccountId", TableInfo.Column("sellerAccountId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("sellerProfileImageUrl", TableInfo.Column("sellerProfileImageUrl", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("averageRating", TableInfo.Column("averageRating", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("sellerReviewCount", TableInfo.Column("sellerReviewCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("productId", TableInfo.Column("productId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("shippingAdditionalItems", TableInfo.Column("shippingAdditionalItems", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("averageShipTime", TableInfo.Column("averageShipTime", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("primaryCategoryId", TableInfo.Column("primaryCategoryId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("categoryCode", TableInfo.Column("categoryCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("segmentingAttributes", TableInfo.Column("segmentingAttributes", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("discount", TableInfo.Column("discount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Position 1 marks id as the first and only primary-key column, matching INTEGER PRIMARY
        // KEY AUTOINCREMENT in the CREATE statement.
        _columnsDeal.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDeal.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty: deal is a parent only and points at no other table, so the live table must also
        // report zero foreign keys.
        val _foreignKeysDeal: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDeal: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        // Index comparison covers the name, the uniqueness flag, the columns and their sort
        // orders, so dropping UNIQUE from index_deal_dealId would fail validation even with the
        // same column.
        _indicesDeal.add(TableInfo.Index("index_deal_dealId", true, listOf("dealId"), listOf("ASC")))
        _indicesDeal.add(TableInfo.Index("index_deal_productId", false, listOf("productId"),
            listOf("ASC")))
        val _infoDeal: TableInfo = TableInfo("deal", _columnsDeal, _foreignKeysDeal, _indicesDeal)
        // Reads the actual columns, foreign keys and indices of deal from SQLite. If the table is
        // missing, the result has no columns and so cannot equal the expected info.
        val _existingDeal: TableInfo = TableInfo.read(db, "deal")
        // Any difference in column type, nullability, key position, foreign keys or indices makes
        // the two unequal and ends validation here. Tables later in the list are not examined, so
        // the message only ever shows the first mismatch.
        if (!_infoDeal.equals(_existingDeal)) {
          // trimMargin strips everything up to and including each leading pipe, so the message
          // reads as the table name with its entity class, then an Expected block and a Found
          // block, each followed by the printed TableInfo.
          return RoomOpenHelper.ValidationResult(false, """
              |deal(com.prirotec.android.api.database.deals.Deal).
              | Expected:
              |""".trimMargin() + _infoDeal + """
              |
              | Found:
              |""".trimMargin() + _existingDeal)
        }
        // Capacity 12 matches the eleven data columns plus id in dealCampaign.
        val _columnsDealCampaign: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(12)
        _columnsDealCampaign.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("iconImageUrl", TableInfo.Column("iconImageUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("bannerImageUrl", TableInfo.Column("bannerImageUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("layout", TableInfo.Column("layout", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("text", TableInfo.Column("text", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("backgroundColor", TableInfo.Column("backgroundColor", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("textColor", TableInfo.Column("textColor", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("monochromeIconUrl", TableInfo.Column("monochromeIconUrl", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealCampaign.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The ForeignKey arguments are the parent table, the on-delete action, the on-update
        // action, the child columns and the parent columns. So CASCADE here stands for ON DELETE
        // CASCADE and NO ACTION for ON UPDATE, matching the CREATE statement.
        val _foreignKeysDealCampaign: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysDealCampaign.add(TableInfo.ForeignKey("deal", "CASCADE", "NO ACTION",
            listOf("dealId"), listOf("dealId")))
        val _indicesDealCampaign: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        // Expected as unique over (id, dealId) in that column order; a live index with the columns
        // swapped would not compare equal.
        _indicesDealCampaign.add(TableInfo.Index("index_dealCampaign_id_dealId", true, listOf("id",
            "dealId"), listOf("ASC", "ASC")))
        _indicesDealCampaign.add(TableInfo.Index("index_dealCampaign_dealId", false, listOf("dealId"),
            listOf("ASC")))
        val _infoDealCampaign: TableInfo = TableInfo("dealCampaign", _columnsDealCampaign,
            _foreignKeysDealCampaign, _indicesDealCampaign)
        val _existingDealCampaign: TableInfo = TableInfo.read(db, "dealCampaign")
        if (!_infoDealCampaign.equals(_existingDealCampaign)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealCampaign(com.prirotec.android.api.database.deals.DealCampaign).
              | Expected:
              |""".trimMargin() + _infoDealCampaign + """
              |
              | Found:
              |""".trimMargin() + _existingDealCampaign)
        }
        // dealFeature has exactly three columns: dealId, feature and the primary key id.
        val _columnsDealFeature: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        _columnsDealFeature.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealFeature.put("feature", TableInfo.Column("feature", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealFeature.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealFeature: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysDealFeature.add(TableInfo.ForeignKey("deal", "CASCADE", "NO ACTION",
            listOf("dealId"), listOf("dealId")))
        val _indicesDealFeature: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        _indicesDealFeature.add(TableInfo.Index("index_dealFeature_id_dealId", true, listOf("id",
            "dealId"), listOf("ASC", "ASC")))
        _indicesDealFeature.add(TableInfo.Index("index_dealFeature_dealId", false, listOf("dealId"),
            listOf("ASC")))
        val _infoDealFeature: TableInfo = TableInfo("dealFeature", _columnsDealFeature,
            _foreignKeysDealFeature, _indicesDealFeature)
        val _existingDealFeature: TableInfo = TableInfo.read(db, "dealFeature")
        if (!_infoDealFeature.equals(_existingDealFeature)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealFeature(com.prirotec.android.api.database.deals.DealFeature).
              | Expected:
              |""".trimMargin() + _infoDealFeature + """
              |
              | Found:
              |""".trimMargin() + _existingDealFeature)
        }
        // Five columns: the owning dealId, the NOT NULL url, width, height and the primary key id.
        val _columnsDealImage: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsDealImage.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealImage.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealImage.put("width", TableInfo.Column("width", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealImage.put("height", TableInfo.Column("height", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealImage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealImage: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysDealImage.add(TableInfo.ForeignKey("deal", "CASCADE", "NO ACTION",
            listOf("dealId"), listOf("dealId")))
        val _indicesDealImage: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        _indicesDealImage.add(TableInfo.Index("index_dealImage_id_dealId", true, listOf("id", "dealId"),
            listOf("ASC", "ASC")))
        _indicesDealImage.add(TableInfo.Index("index_dealImage_dealId", false, listOf("dealId"),
            listOf("ASC")))
        val _infoDealImage: TableInfo = TableInfo("dealImage", _columnsDealImage, _foreignKeysDealImage,
            _indicesDealImage)
        val _existingDealImage: TableInfo = TableInfo.read(db, "dealImage")
        if (!_infoDealImage.equals(_existingDealImage)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealImage(com.prirotec.android.api.database.deals.DealImage).
              | Expected:
              |""".trimMargin() + _infoDealImage + """
              |
              | Found:
              |""".trimMargin() + _existingDealImage)
        }
        // Five columns. quantity is the only one allowed to be null, and a live table where it
        // turned NOT NULL would fail this check.
        val _columnsDealVariant: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsDealVariant.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealVariant.put("productVariantId", TableInfo.Column("productVariantId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealVariant.put("quantity", TableInfo.Column("quantity", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealVariant.put("soldQuantity", TableInfo.Column("soldQuantity", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealVariant.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealVariant: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysDealVariant.add(TableInfo.ForeignKey("deal", "CASCADE", "NO ACTION",
            listOf("dealId"), listOf("dealId")))
        val _indicesDealVariant: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        _indicesDealVariant.add(TableInfo.Index("index_dealVariant_id_dealId", true, listOf("id",
            "dealId"), listOf("ASC", "ASC")))
        _indicesDealVariant.add(TableInfo.Index("index_dealVariant_dealId", false, listOf("dealId"),
            listOf("ASC")))
        val _infoDealVariant: TableInfo = TableInfo("dealVariant", _columnsDealVariant,
            _foreignKeysDealVariant, _indicesDealVariant)
        val _existingDealVariant: TableInfo = TableInfo.read(db, "dealVariant")
        if (!_infoDealVariant.equals(_existingDealVariant)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealVariant(com.prirotec.android.api.database.deals.DealVariant).
              | Expected:
              |""".trimMargin() + _infoDealVariant + """
              |
              | Found:
              |""".trimMargin() + _existingDealVariant)
        }
        // Four columns, all NOT NULL, with id as the primary key.
        val _columnsDealVariantOption: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(4)
        _columnsDealVariantOption.put("variantId", TableInfo.Column("variantId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealVariantOption.put("productOptionId", TableInfo.Column("productOptionId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealVariantOption.put("productOptionValueId", TableInfo.Column("productOptionValueId",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealVariantOption.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealVariantOption: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // The parent here is dealVariant and the parent column is id, not dealId, matching the
        // two-level cascade declared in createAllTables.
        _foreignKeysDealVariantOption.add(TableInfo.ForeignKey("dealVariant", "CASCADE", "NO ACTION",
            listOf("variantId"), listOf("id")))
        val _indicesDealVariantOption: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesDealVariantOption.add(TableInfo.Index("index_dealVariantOption_variantId", false,
            listOf("variantId"), listOf("ASC")))
        val _infoDealVariantOption: TableInfo = TableInfo("dealVariantOption",
            _columnsDealVariantOption, _foreignKeysDealVariantOption, _indicesDealVariantOption)
        val _existingDealVariantOption: TableInfo = TableInfo.read(db, "dealVariantOption")
        if (!_infoDealVariantOption.equals(_existingDealVariantOption)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealVariantOption(com.prirotec.android.api.database.deals.DealVariantOption).
              | Expected:
              |""".trimMargin() + _infoDealVariantOption + """
              |
              | Found:
              |""".trimMargin() + _existingDealVariantOption)
        }
        // Ten columns. notNull is true for dealId, traitId, name, isList, noQuantityLimit and id,
        // and false for the other four.
        val _columnsDealTrait: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsDealTrait.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTrait.put("traitId", TableInfo.Column("traitId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTrait.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTrait.put("isList", TableInfo.Column("isList", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTrait.put("noQuantityLimit", TableInfo.Column("noQuantityLimit", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTrait.put("isIndependent", TableInfo.Column("isIndependent", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTrait.put("isOptional", TableInfo.Column("isOptional", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTrait.put("textFormat", TableInfo.Column("textFormat", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTrait.put("maxLength", TableInfo.Column("maxLength", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTrait.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealTrait: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysDealTrait.add(TableInfo.ForeignKey("deal", "CASCADE", "NO ACTION",
            listOf("dealId"), listOf("dealId")))
        val _indicesDealTrait: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        // The uniqueness flag must be true here, because dealTraitOption's foreign key depends on
        // traitId being unique in the live table.
        _indicesDealTrait.add(TableInfo.Index("index_dealTrait_traitId", true, listOf("traitId"),
            listOf("ASC")))
        _indicesDealTrait.add(TableInfo.Index("index_dealTrait_dealId", false, listOf("dealId"),
            listOf("ASC")))
        val _infoDealTrait: TableInfo = TableInfo("dealTrait", _columnsDealTrait, _foreignKeysDealTrait,
            _indicesDealTrait)
        val _existingDealTrait: TableInfo = TableInfo.read(db, "dealTrait")
        if (!_infoDealTrait.equals(_existingDealTrait)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealTrait(com.prirotec.android.api.database.deals.DealTrait).
              | Expected:
              |""".trimMargin() + _infoDealTrait + """
              |
              | Found:
              |""".trimMargin() + _existingDealTrait)
        }
        // Seven columns. valueText is required, while additionalPrice, imageUrl and thumbnailUrl
        // may be null.
        val _columnsDealTraitOption: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(7)
        _columnsDealTraitOption.put("traitId", TableInfo.Column("traitId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTraitOption.put("optionId", TableInfo.Column("optionId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTraitOption.put("valueText", TableInfo.Column("valueText", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTraitOption.put("additionalPrice", TableInfo.Column("additionalPrice", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTraitOption.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTraitOption.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealTraitOption.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealTraitOption: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // Both the child and the parent column are named traitId, and the parent table is
        // dealTrait.
        _foreignKeysDealTraitOption.add(TableInfo.ForeignKey("dealTrait", "CASCADE", "NO ACTION",
            listOf("traitId"), listOf("traitId")))
        val _indicesDealTraitOption: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        _indicesDealTraitOption.add(TableInfo.Index("index_dealTraitOption_id_optionId", true,
            listOf("id", "optionId"), listOf("ASC", "ASC")))
        _indicesDealTraitOption.add(TableInfo.Index("index_dealTraitOption_traitId", false,
            listOf("traitId"), listOf("ASC")))
        val _infoDealTraitOption: TableInfo = TableInfo("dealTraitOption", _columnsDealTraitOption,
            _foreignKeysDealTraitOption, _indicesDealTraitOption)
        val _existingDealTraitOption: TableInfo = TableInfo.read(db, "dealTraitOption")
        if (!_infoDealTraitOption.equals(_existingDealTraitOption)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealTraitOption(com.prirotec.android.api.database.deals.DealTraitOption).
              | Expected:
              |""".trimMargin() + _infoDealTraitOption + """
              |
              | Found:
              |""".trimMargin() + _existingDealTraitOption)
        }
        // Only two columns, and dealId is the primary key rather than an autoincrement id.
        val _columnsDealViewHistory: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(2)
        // Position 1 makes dealId itself the primary key, matching PRIMARY KEY(dealId) in the
        // CREATE statement.
        _columnsDealViewHistory.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealViewHistory.put("viewedAt", TableInfo.Column("viewedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys and no indices are expected, so a live index or reference added to
        // dealViewHistory would fail validation.
        val _foreignKeysDealViewHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDealViewHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDealViewHistory: TableInfo = TableInfo("dealViewHistory", _columnsDealViewHistory,
            _foreignKeysDealViewHistory, _indicesDealViewHistory)
        val _existingDealViewHistory: TableInfo = TableInfo.read(db, "dealViewHistory")
        if (!_infoDealViewHistory.equals(_existingDealViewHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealViewHistory(com.prirotec.android.api.database.deals.DealViewHistory).
              | Expected:
              |""".trimMargin() + _infoDealViewHistory + """
              |
              | Found:
              |""".trimMargin() + _existingDealViewHistory)
        }
        // Capacity 23 equals the column count: productId, the rating, the total, five star counts,
        // id, the timestamp and thirteen nullable size, width and recommend counts.
        val _columnsReviewMetrics: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(23)
        _columnsReviewMetrics.put("productId", TableInfo.Column("productId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("reviewsAverageRating", TableInfo.Column("reviewsAverageRating",
            "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("reviewsTotalCount", TableInfo.Column("reviewsTotalCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("reviewsOneStarCount", TableInfo.Column("reviewsOneStarCount",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("reviewsTwoStarCount", TableInfo.Column("reviewsTwoStarCount",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("reviewsThreeStarCount", TableInfo.Column("reviewsThreeStarCount",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("reviewsFourStarCount", TableInfo.Column("reviewsFourStarCount",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("reviewsFiveStarCount", TableInfo.Column("reviewsFiveStarCount",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // id is the only primary-key column even though productId is unique. Lookups by product go
        // through the unique index checked below, not through the key.
        _columnsReviewMetrics.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("reviewsTimeStamp", TableInfo.Column("reviewsTimeStamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("sizeRatingTotalCount", TableInfo.Column("sizeRatingTotalCount",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("verySmallCount", TableInfo.Column("verySmallCount", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("smallCount", TableInfo.Column("smallCount", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("normalCount", TableInfo.Column("normalCount", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("largeCount", TableInfo.Column("largeCount", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("veryLargeCount", TableInfo.Column("veryLargeCount", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("shoeWidthRatingTotalCount",
            TableInfo.Column("shoeWidthRatingTotalCount", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("widthNarrowCount", TableInfo.Column("widthNarrowCount", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("widthNormalCount", TableInfo.Column("widthNormalCount", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("widthWideCount", TableInfo.Column("widthWideCount", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("customersVoted", TableInfo.Column("customersVoted", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("customersRecommend", TableInfo.Column("customersRecommend", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReviewMetrics.put("customersDontRecommend",
            TableInfo.Column("customersDontRecommend", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReviewMetrics: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReviewMetrics: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesReviewMetrics.add(TableInfo.Index("index_reviewMetrics_productId", true,
            listOf("productId"), listOf("ASC")))
        val _infoReviewMetrics: TableInfo = TableInfo("reviewMetrics", _columnsReviewMetrics,
            _foreignKeysReviewMetrics, _indicesReviewMetrics)
        val _existingReviewMetrics: TableInfo = TableInfo.read(db, "reviewMetrics")
        if (!_infoReviewMetrics.equals(_existingReviewMetrics)) {
          return RoomOpenHelper.ValidationResult(false, """
              |reviewMetrics(com.prirotec.android.api.database.deals.DealReviewMetrics).
              | Expected:
              |""".trimMargin() + _infoReviewMetrics + """
              |
              | Found:
              |""".trimMargin() + _existingReviewMetrics)
        }
        // Five columns, all NOT NULL, with id as the primary key.
        val _columnsDealImageOption: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(5)
        _columnsDealImageOption.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealImageOption.put("optionId", TableInfo.Column("optionId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealImageOption.put("sourceImageIndex", TableInfo.Column("sourceImageIndex", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDealImageOption.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDealImageOption.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealImageOption: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        _foreignKeysDealImageOption.add(TableInfo.ForeignKey("deal", "CASCADE", "NO ACTION",
            listOf("dealId"), listOf("dealId")))
        val _indicesDealImageOption: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        // Two separate non-unique indices, one on optionId and one on dealId, rather than one
        // composite index; both must exist under these exact names.
        _indicesDealImageOption.add(TableInfo.Index("index_dealImageOption_optionId", false,
            listOf("optionId"), listOf("ASC")))
        _indicesDealImageOption.add(TableInfo.Index("index_dealImageOption_dealId", false,
            listOf("dealId"), listOf("ASC")))
        val _infoDealImageOption: TableInfo = TableInfo("dealImageOption", _columnsDealImageOption,
            _foreignKeysDealImageOption, _indicesDealImageOption)
        val _existingDealImageOption: TableInfo = TableInfo.read(db, "dealImageOption")
        if (!_infoDealImageOption.equals(_existingDealImageOption)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealImageOption(com.prirotec.android.api.database.deals.DealImageOption).
              | Expected:
              |""".trimMargin() + _infoDealImageOption + """
              |
              | Found:
              |""".trimMargin() + _existingDealImageOption)
        }
        // One column that is also the primary key, with no foreign key. This is the difference
        // from dealHiddenIds, checked at the end.
        val _columnsDealFavorites: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(1)
        _columnsDealFavorites.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealFavorites: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDealFavorites: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDealFavorites: TableInfo = TableInfo("dealFavorites", _columnsDealFavorites,
            _foreignKeysDealFavorites, _indicesDealFavorites)
        val _existingDealFavorites: TableInfo = TableInfo.read(db, "dealFavorites")
        if (!_infoDealFavorites.equals(_existingDealFavorites)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealFavorites(com.prirotec.android.api.database.deals.DealFavorite).
              | Expected:
              |""".trimMargin() + _infoDealFavorites + """
              |
              | Found:
              |""".trimMargin() + _existingDealFavorites)
        }
        // Four columns. navCode is TEXT NOT NULL and the only text column, and no index is
        // expected on it.
        val _columnsNavigationVisits: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(4)
        _columnsNavigationVisits.put("navCode", TableInfo.Column("navCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNavigationVisits.put("numVisits", TableInfo.Column("numVisits", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNavigationVisits.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNavigationVisits.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNavigationVisits: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesNavigationVisits: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoNavigationVisits: TableInfo = TableInfo("navigationVisits", _columnsNavigationVisits,
            _foreignKeysNavigationVisits, _indicesNavigationVisits)
        val _existingNavigationVisits: TableInfo = TableInfo.read(db, "navigationVisits")
        if (!_infoNavigationVisits.equals(_existingNavigationVisits)) {
          return RoomOpenHelper.ValidationResult(false, """
              |navigationVisits(com.prirotec.android.api.database.navigation.NavigationVisit).
              | Expected:
              |""".trimMargin() + _infoNavigationVisits + """
              |
              | Found:
              |""".trimMargin() + _existingNavigationVisits)
        }
        // Same single-column shape as dealFavorites, but its check below also requires a foreign
        // key to deal.
        val _columnsDealHiddenIds: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(1)
        _columnsDealHiddenIds.put("dealId", TableInfo.Column("dealId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDealHiddenIds: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // Requires the cascade to deal to exist in the live table, so a dealHiddenIds table built
        // without it fails validation even though its columns match.
        _foreignKeysDealHiddenIds.add(TableInfo.ForeignKey("deal", "CASCADE", "NO ACTION",
            listOf("dealId"), listOf("dealId")))
        val _indicesDealHiddenIds: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDealHiddenIds: TableInfo = TableInfo("dealHiddenIds", _columnsDealHiddenIds,
            _foreignKeysDealHiddenIds, _indicesDealHiddenIds)
        val _existingDealHiddenIds: TableInfo = TableInfo.read(db, "dealHiddenIds")
        if (!_infoDealHiddenIds.equals(_existingDealHiddenIds)) {
          return RoomOpenHelper.ValidationResult(false, """
              |dealHiddenIds(com.prirotec.android.api.database.deals.DealHiddenId).
              | Expected:
              |""".trimMargin() + _infoDealHiddenIds + """
              |
              | Found:
              |""".trimMargin() + _existingDealHiddenIds)
        }
        // Reached only when all fourteen tables matched. A null message goes with a valid result.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "3966c2b053d6bf23a051ad96c2d50827", "1f0ede7833397e762be5b2fda61f754d")
    // Only the context, the database name and the callback are taken from the Room configuration.
    // A null name gives an in-memory database that disappears when the helper closes.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory from the configuration builds the actual helper, which lets callers choose the
    // SQLite implementation. The delegate's hooks only run once the helper first opens a
    // connection.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Lists every entity table so observers are told when any of them changes. The two maps are
   * empty because the schema has no full-text shadow tables and no views. A new entity table must
   * be added here, or changes to it would not reach observers.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Table names must match the CREATE statements exactly; the tracker refers to tables by these
    // strings.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "deal", "dealCampaign",
        "dealFeature", "dealImage", "dealVariant", "dealVariantOption", "dealTrait",
        "dealTraitOption", "dealViewHistory", "reviewMetrics", "dealImageOption", "dealFavorites",
        "navigationVisits", "dealHiddenIds")
  }

  /**
   * Deletes every row from all fourteen tables in one transaction, then frees disk space. The
   * schema and the room_master_table row stay, so the database remains valid and usable
   * afterwards.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed, because the
    // deletes and VACUUM can take long.
    super.assertNotMainThread()
    // Opening the writable database may run create or migration first if the helper has not opened
    // yet.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Goes through the database object rather than _db directly, so Room's own transaction
      // handling and change notifications apply.
      super.beginTransaction()
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      // Deleting deal first also cascades into its child tables; the DELETEs on the children that
      // follow then clear anything left, such as rows the cascade did not reach.
      _db.execSQL("DELETE FROM `deal`")
      _db.execSQL("DELETE FROM `dealCampaign`")
      _db.execSQL("DELETE FROM `dealFeature`")
      _db.execSQL("DELETE FROM `dealImage`")
      _db.execSQL("DELETE FROM `dealVariant`")
      _db.execSQL("DELETE FROM `dealVariantOption`")
      _db.execSQL("DELETE FROM `dealTrait`")
      _db.execSQL("DELETE FROM `dealTraitOption`")
      _db.execSQL("DELETE FROM `dealViewHistory`")
      _db.execSQL("DELETE FROM `reviewMetrics`")
      _db.execSQL("DELETE FROM `dealImageOption`")
      _db.execSQL("DELETE FROM `dealFavorites`")
      _db.execSQL("DELETE FROM `navigationVisits`")
      _db.execSQL("DELETE FROM `dealHiddenIds`")
      // Without this call, endTransaction rolls back, so an exception in any DELETE leaves every
      // table untouched.
      super.setTransactionSuccessful()
    } finally {
      // In finally so the transaction always closes, committing or rolling back, even when a
      // DELETE throws.
      super.endTransaction()
      // A full write-ahead-log checkpoint moves committed pages into the main file before VACUUM
      // rewrites it. The returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so when this call is nested in a caller's open
      // transaction the wipe still happens but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the type converters it needs. Every list is empty, so Room has no
   * converter instances to supply for these DAOs.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    _typeConvertersMap.put(DealDao::class.java, emptyList())
    _typeConvertersMap.put(DealViewHistoryDao::class.java, emptyList())
    _typeConvertersMap.put(DealFavoritesDao::class.java, emptyList())
    _typeConvertersMap.put(NavigationVisitsDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so the builder does not need any auto-migration spec objects.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
        AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list: no automatic migrations exist, so moving an older file to version 12
   * relies on migrations or a destructive fallback given in the database configuration.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily built DAO. The first call creates it, and every later call returns that
   * same instance.
   */
  public override fun dealDao(): DealDao = _dealDao.value

  /**
   * Same lazy accessor, for the dealViewHistory DAO.
   */
  public override fun dealViewHistoryDao(): DealViewHistoryDao = _dealViewHistoryDao.value

  /**
   * Same lazy accessor, for the favorites DAO.
   */
  public override fun dealFavoritesDao(): DealFavoritesDao = _dealFavoritesDao.value

  /**
   * The accessor name differs from the field name, but it returns the single lazily built
   * navigation-visits DAO.
   */
  public override fun navVisitsDao(): NavigationVisitsDao = _navigationVisitsDao.value
}
