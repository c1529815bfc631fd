/*
 * Label choices for a button; KLARNA_PRODUCT is the only one.
 */
package com.selviren.mobile.sdk.api.button

enum class KlarnaButtonLabel {
    KLARNA_PRODUCT
}
