/*
 * Separate loading flags for the toggle and for options; everything defaults to idle and off.
 */
package com.prirotec.android.ui.pdpv2.models

data class DetailsReminderState(
    val toggleLoading: Boolean = false,
    val optionsLoading: Boolean = false,
    val rebookId: Long? = null,
    val isReminderOn: Boolean = false,
    val hasOptions: Boolean = false,
)
