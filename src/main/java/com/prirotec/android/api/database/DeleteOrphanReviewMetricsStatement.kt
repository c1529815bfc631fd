/*
 * A shared DELETE of `reviewMetrics` rows whose productId matches no row in `deal`. It binds
 * nothing, and it also clears the metrics left behind by deals deleted earlier.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteOrphanReviewMetricsStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String =
            "DELETE FROM reviewMetrics WHERE productId NOT IN (SELECT productId FROM deal)"
}
