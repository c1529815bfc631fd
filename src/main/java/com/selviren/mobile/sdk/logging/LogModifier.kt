package com.selviren.mobile.sdk.logging

/**
 * Source of a logging level setting. A level set by a later entry
 * replaces one set by the same or an earlier entry.
 */
internal enum class LogModifier {
    /**
     * Lowest precedence; declaration order is compared by ordinal, so reordering entries changes
     * which source wins.
     */
    SDK,
    CONFIG,
    MERCHANT,
    SIGNAL,
    OVERRIDE,
}
