/*
 * Holds one titled group of related deals, with its position and paging or loading flags.
 */
package com.prirotec.android.ui.pdpv2.models

data class DetailsAssociationGroup(
    val items: List<DealUiData>,
    val title: String,
    val code: String,
    val position: Int,
    val hasMore: Boolean,
    val isLoading: Boolean,
)
