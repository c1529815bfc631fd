/*
 * Singleton implementing (String) -> Unit; having no fields, it keeps nothing between calls.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores its argument; any string, empty included, is dropped.
 */
internal object AddCreditCardScreenNoOpNumberChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
