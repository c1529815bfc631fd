package com.prirotec.android.api.database.deals

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table storing the ids of hidden deals.
 */
@Entity
data class DealHiddenId(@PrimaryKey val dealId: Long)
