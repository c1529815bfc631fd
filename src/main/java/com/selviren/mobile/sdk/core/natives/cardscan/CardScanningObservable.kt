/*
 * Delivers card scan results to every registered observer through one lazily created shared
 * instance. Callers fetch the instance, register observers, then call emit for each result. emit
 * also keeps the latest card. removeObservers drops all observers at once.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

/**
 * Passes card scan results on to the registered [CardScanningObserver]s.
 */
internal class CardScanningObservable {
    companion object {
        private var instance: CardScanningObservable? = null

        /**
         * Returns the existing instance, or creates it under the companion's lock and then returns
         * it.
         */
        @JvmStatic
        fun getInstance(): CardScanningObservable {
            return instance ?: run {
                createInstance()
                instance
            }!!
        }

        @Synchronized
        private fun createInstance() {
            if (instance == null) {
                instance = CardScanningObservable()
            }
        }
    }

    private var observers = ArrayList<CardScanningObserver>()
    private var creditCard: KlarnaCreditCard? = null

    private fun notifyObservers() {
        observers.forEach {
            it.onCardScanResult(creditCard)
        }
    }

    /**
     * A null card is delivered to observers as well, in the order the observers were registered.
     */
    fun emit(creditCard: KlarnaCreditCard?) {
        this.creditCard = creditCard

        notifyObservers()
    }

    /**
     * Duplicates are found with equals, so registering the same observer twice still notifies it
     * only once per emit.
     */
    fun registerObserver(observer: CardScanningObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun removeObservers() {
        observers.clear()
    }
}
