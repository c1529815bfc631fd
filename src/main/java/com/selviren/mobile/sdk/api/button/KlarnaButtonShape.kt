/*
 * Shape choices for a button; ROUNDED_RECT is the only one.
 */
package com.selviren.mobile.sdk.api.button

enum class KlarnaButtonShape {
    ROUNDED_RECT
}
