package com.selviren.mobile.sdk.core.io.configuration

/**
 * How much the console log may show: Private keeps values that identify the user out.
 */
enum class AccessLevel {
    /**
     * Also the fallback when a configured access level name isn't recognised.
     */
    Private,
    Public
}
