package com.selviren.mobile.sdk.util

/**
 * This is another name for ComponentDelegate.
 */
internal typealias o<T> = ComponentDelegate<T>
