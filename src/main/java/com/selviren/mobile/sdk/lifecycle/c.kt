package com.selviren.mobile.sdk.lifecycle

/**
 * This is another name for LifecycleStep.
 */
internal typealias c = LifecycleStep
