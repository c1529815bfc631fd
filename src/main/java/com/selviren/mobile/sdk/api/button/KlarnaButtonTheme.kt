/*
 * Theme choices for a button; KLARNA is the only one.
 */
package com.selviren.mobile.sdk.api.button

enum class KlarnaButtonTheme {
    KLARNA
}
