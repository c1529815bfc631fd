package com.selviren.mobile.sdk.core.natives.options

import com.selviren.mobile.sdk.a.Integration

/**
 * The options a component was created with: which integration of the SDK it is.
 */
internal class OptionsController(val integration: Integration)
