/*
 * Loading flag, loaded association groups and any failure, all empty by default.
 */
package com.prirotec.android.ui.pdpv2.models

data class DetailsAssociationState(
    val isLoading: Boolean = false,
    val data: List<DetailsAssociationGroup> = listOf(),
    val throwable: Throwable? = null
)
