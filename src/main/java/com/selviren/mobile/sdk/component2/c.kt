package com.selviren.mobile.sdk.component2

/**
 * c is a second name for [SdkComponent]; both denote the same type.
 */
internal typealias c = SdkComponent
