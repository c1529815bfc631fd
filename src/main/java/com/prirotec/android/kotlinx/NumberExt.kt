/*
 * Formats an Int with default-locale grouping, such as 1234567 as "1,234,567" under US English.
 */
package com.prirotec.android.kotlinx

import java.text.NumberFormat

val Int.withSeparators: String
    get() = NumberFormat.getNumberInstance().format(this)

@JvmName("withSeparatorsOf")
fun Int.getWithSeparators(): String = withSeparators
