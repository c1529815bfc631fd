/*
 * Maps a DealCampaign into the `dealCampaign` table through Room's EntityInsertionAdapter, which
 * compiles the SQL from createQuery and calls bind for each entity it inserts. The bind slots must
 * follow the query's column list exactly: dealId is slot 1, the ten text fields fill slots 2 to 11
 * in the listed order, and id is slot 12.
 */
package com.prirotec.android.api.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.deals.DealCampaign

class DealCampaignInsertionAdapter(
    database: RoomDatabase
) : EntityInsertionAdapter<DealCampaign>(database) {
    /**
     * INSERT OR REPLACE deletes any row that clashes on a unique key and writes the new one in its
     * place. The nullif stores an id of 0 as NULL rather than 0; for an integer primary key,
     * SQLite then assigns the next row id.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealCampaign` (`dealId`,`name`,`description`,`iconImageUrl`,`url`,`bannerImageUrl`,`layout`,`text`,`backgroundColor`,`textColor`,`monochromeIconUrl`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"

    /**
     * Each nullable text field goes in as SQL NULL when absent, so bindString only ever gets a
     * non-null value. For example, a campaign with no layout leaves slot 7 NULL.
     */
    protected override fun bind(stmt: SupportSQLiteStatement, value: DealCampaign) {
        stmt.bindLong(1, value.dealId)
        if (value.name == null) {
            stmt.bindNull(2)
        } else {
            stmt.bindString(2, value.name)
        }
        if (value.description == null) {
            stmt.bindNull(3)
        } else {
            stmt.bindString(3, value.description)
        }
        if (value.iconImageUrl == null) {
            stmt.bindNull(4)
        } else {
            stmt.bindString(4, value.iconImageUrl)
        }
        if (value.url == null) {
            stmt.bindNull(5)
        } else {
            stmt.bindString(5, value.url)
        }
        if (value.bannerImageUrl == null) {
            stmt.bindNull(6)
        } else {
            stmt.bindString(6, value.bannerImageUrl)
        }
        if (value.layout == null) {
            stmt.bindNull(7)
        } else {
            stmt.bindString(7, value.layout)
        }
        if (value.text == null) {
            stmt.bindNull(8)
        } else {
            stmt.bindString(8, value.text)
        }
        if (value.backgroundColor == null) {
            stmt.bindNull(9)
        } else {
            stmt.bindString(9, value.backgroundColor)
        }
        if (value.textColor == null) {
            stmt.bindNull(10)
        } else {
            stmt.bindString(10, value.textColor)
        }
        if (value.monochromeIconUrl == null) {
            stmt.bindNull(11)
        } else {
            stmt.bindString(11, value.monochromeIconUrl)
        }
        stmt.bindLong(12, value.id.toLong())
    }
}
