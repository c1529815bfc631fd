/*
 * Properties a component exposes; PaymentViewAbstraction is one implementer, a FrameLayout that
 * also implements this interface.
 */
package com.selviren.mobile.sdk.api.component

import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaEventHandler
import com.selviren.mobile.sdk.api.KlarnaProduct
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.api.KlarnaTheme

/**
 * Settings every merchant-facing component holds.
 */
interface KlarnaComponent {
    /**
     * Read-only and nullable, as is returnURL.
     */
    val products: Set<KlarnaProduct>?
    val returnURL: String?
    var theme: KlarnaTheme
    var eventHandler: KlarnaEventHandler?
    var resourceEndpoint: KlarnaResourceEndpoint
    /**
     * Environment and region may be null, while theme and resourceEndpoint always hold a value.
     */
    var environment: KlarnaEnvironment?
    var region: KlarnaRegion?
}
