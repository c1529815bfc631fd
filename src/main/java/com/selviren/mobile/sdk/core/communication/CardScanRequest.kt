package com.selviren.mobile.sdk.core.communication

/**
 * Answer to a page's card scan request: the scanned card, or nulls when nothing was scanned.
 */
internal class CardScanRequest(
    private var id: String?,
    val cardNumber: String?,
    val expiryMonth: String?,
    val expiryYear: String?,
    val cvv: String?
) {
    /**
     * [id] is private and mutable; this is the only way to change it after construction.
     */
    fun setId(id: String?) {
        this.id = id
    }
}
