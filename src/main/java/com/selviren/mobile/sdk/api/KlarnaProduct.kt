/*
 * Products a component can offer; KlarnaComponent.products holds a set of them.
 */
package com.selviren.mobile.sdk.api

enum class KlarnaProduct {
    PAYMENTS,
    EXPRESS_BUTTON,
    POST_PURCHASE
}
