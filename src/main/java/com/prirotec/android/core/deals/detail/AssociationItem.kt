/*
 * Holds a titled group of deals with its count, position and group label.
 */
package com.prirotec.android.core.deals.detail

import com.prirotec.android.api.database.deals.Deal

data class AssociationItem constructor(
        val dealList: List<Deal>,
        val title: String,
        val count: Int,
        val position: Int,
        val group: String
)
