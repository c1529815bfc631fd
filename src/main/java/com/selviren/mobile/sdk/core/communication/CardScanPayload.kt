package com.selviren.mobile.sdk.core.communication

/**
 * Answer to a page asking whether card scanning can be used.
 */
internal data class CardScanPayload(val id: String?, val enabled: Boolean)
