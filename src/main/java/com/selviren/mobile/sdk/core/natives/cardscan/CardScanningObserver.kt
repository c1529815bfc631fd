/*
 * Receives a card scan's result, which may be null.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

internal interface CardScanningObserver {
    fun onCardScanResult(creditCard: KlarnaCreditCard?)
}
