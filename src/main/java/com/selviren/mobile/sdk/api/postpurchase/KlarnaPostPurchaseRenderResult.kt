/*
 * Outcome of a post-purchase render, with its lowercase name in value.
 */
package com.selviren.mobile.sdk.api.postpurchase

enum class KlarnaPostPurchaseRenderResult(val value: String) {
    SUCCESS("success"),
    FAILURE("failure")
}
