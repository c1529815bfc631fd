/*
 * Declares the Room database over the deal, view-history, navigation-visit and hidden-id entities
 * at schema version 12, exposes a DAO getter for each area, and defines the migrations from
 * version 7 onward. The migrations 9→10, 10→11 and 11→12 each run clearAll first and then make
 * their own schema or data change. clearAll keeps only the deals present in the view history,
 * zeroes their timestamp and empties reviewMetrics. These Migration objects take effect only when
 * they are given to the Room builder, which then applies them in sequence, so a version 9 file
 * passes through three of them.
 */
package com.prirotec.android.api.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.database.deals.DealCampaign
import com.prirotec.android.api.database.deals.DealFavorite
import com.prirotec.android.api.database.deals.DealFeature
import com.prirotec.android.api.database.deals.DealHiddenId
import com.prirotec.android.api.database.deals.DealImage
import com.prirotec.android.api.database.deals.DealImageOption
import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.database.deals.DealTrait
import com.prirotec.android.api.database.deals.DealTraitOption
import com.prirotec.android.api.database.deals.DealVariant
import com.prirotec.android.api.database.deals.DealVariantOption
import com.prirotec.android.api.database.deals.DealViewHistory
import com.prirotec.android.api.database.navigation.NavigationVisit

/**
 * The version must equal the end version of MIGRATION_11_12, because Room compares it with the
 * stored schema version when it opens the file.
 */
@Database(
    entities = [Deal::class, DealCampaign::class, DealFeature::class, DealImage::class, DealVariant::class,
        DealVariantOption::class, DealTrait::class, DealTraitOption::class, DealViewHistory::class,
        DealReviewMetrics::class, DealImageOption::class, DealFavorite::class, NavigationVisit::class,
        DealHiddenId::class],
    version = 12
)
abstract class MobileApiDatabase: RoomDatabase() {

    companion object {

        /**
         * Deals are deleted before the timestamp reset, so the UPDATE touches only the deals kept
         * because they appear in dealViewHistory.
         */
        private fun clearAll(database: SupportSQLiteDatabase) {
            // Remove deals that are not in the view history
            database.execSQL("DELETE FROM deal WHERE dealId NOT IN (SELECT dealId FROM dealViewHistory)")

            // Reset the remaining deals' timestamps
            database.execSQL("UPDATE deal SET timestamp = 0")

            // Clear review data
            database.execSQL("DELETE FROM reviewMetrics")
        }

        /**
         * IF NOT EXISTS lets the migration run against a file that already has the table. ON
         * DELETE CASCADE removes a deal's image options when the deal row is deleted, where SQLite
         * enforces foreign keys.
         */
        val MIGRATION_7_8 = object : Migration(7,8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // add dealImageOption table
                database.execSQL("CREATE TABLE IF NOT EXISTS `dealImageOption` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dealId` INTEGER NOT NULL, `optionId` INTEGER NOT NULL, `sourceImageIndex` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, FOREIGN KEY(`dealId`) REFERENCES `deal`(`dealId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // The index names follow Room's index_<table>_<column> pattern so that Room's
                // schema check after migration finds them.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_dealImageOption_optionId` ON `dealImageOption` (`optionId`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_dealImageOption_dealId` ON `dealImageOption` (`dealId`)")
            }
        }

        /**
         * The table has a single column keyed by dealId, so each deal can be stored as a favorite
         * only once. It has no foreign key to deal.
         */
        val MIGRATION_8_9 = object : Migration(8,9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // add dealFavorites table
                database.execSQL("CREATE TABLE IF NOT EXISTS `dealFavorites` (`dealId` INTEGER NOT NULL, PRIMARY KEY(`dealId`))")
            }
        }

        /**
         * After clearAll, every viewedAt is moved back by 86400000 ms, which is 24·60·60·1000, one
         * day; a stored 172800000 becomes 86400000.
         */
        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                clearAll(database)

                // Shift deal history timestamps back by one day
                database.execSQL("UPDATE dealViewHistory SET viewedAt = viewedAt - 86400000")
            }
        }

        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                clearAll(database)

                // Add the navigationVisits and dealHiddenIds tables
                database.execSQL("CREATE TABLE IF NOT EXISTS `navigationVisits` (`navCode` TEXT NOT NULL, `numVisits` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)")
                // The dealId column is both the key and a cascading foreign key, so a deal can be
                // hidden only once, and the row disappears with its deal.
                database.execSQL("CREATE TABLE IF NOT EXISTS `dealHiddenIds` (`dealId` INTEGER PRIMARY KEY NOT NULL, FOREIGN KEY(`dealId`) REFERENCES `deal`(`dealId`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                // Add the new image dimension columns
                database.execSQL("ALTER TABLE `dealImage` ADD COLUMN `width` INTEGER NOT NULL DEFAULT 0")
                // SQLite accepts ADD COLUMN with NOT NULL only when a default is given, so
                // existing images get a width and height of 0.
                database.execSQL("ALTER TABLE `dealImage` ADD COLUMN `height` INTEGER NOT NULL DEFAULT 0")

                // Add the new campaign columns
                database.execSQL("ALTER TABLE `dealCampaign` ADD COLUMN `layout` TEXT")
                // These campaign columns allow NULL and have no default, so existing campaign rows
                // read NULL for them.
                database.execSQL("ALTER TABLE `dealCampaign` ADD COLUMN `text` TEXT")
                database.execSQL("ALTER TABLE `dealCampaign` ADD COLUMN `backgroundColor` TEXT")
                database.execSQL("ALTER TABLE `dealCampaign` ADD COLUMN `textColor` TEXT")
                database.execSQL("ALTER TABLE `dealCampaign` ADD COLUMN `monochromeIconUrl` TEXT")
            }
        }

        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // After clearAll the url column is added without a default, so every deal kept in
                // the table has a null url.
                clearAll(database)

                // Add the url column
                database.execSQL("ALTER TABLE `deal` ADD COLUMN `url` TEXT")
            }
        }
    }

    /**
     * Room implements these abstract getters in its generated subclass, one DAO per group of
     * tables.
     */
    abstract fun dealViewHistoryDao() : DealViewHistoryDao

    abstract fun dealDao() : DealDao

    abstract fun navVisitsDao(): NavigationVisitsDao

    abstract fun dealFavoritesDao(): DealFavoritesDao
}
