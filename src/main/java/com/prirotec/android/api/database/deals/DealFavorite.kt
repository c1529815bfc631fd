package com.prirotec.android.api.database.deals

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Represents a product bookmarked by a customer.
 */
@Entity
data class DealFavorite(@PrimaryKey val dealId: Long)
