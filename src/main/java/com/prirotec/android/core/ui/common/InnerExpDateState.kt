/*
 * Collects partial expiry-date input and reports month and year joined when both are set,
 * otherwise the whole date if set.
 */
package com.prirotec.android.core.ui.common

class InnerExpDateState(private val onFill: (String) -> Unit) {
    var month = ""
    var year = ""
    var date = ""

    fun check() {
        if (month.isNotEmpty() && year.isNotEmpty())
            onFill(month + year)
        else if (date.isNotEmpty())
            onFill(date)
    }
}
